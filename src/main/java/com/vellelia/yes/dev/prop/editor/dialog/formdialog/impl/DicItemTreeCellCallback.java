/*
 * Cell factory for the filter tree: each call makes a fresh DicItemTreeCell bound to the dialog,
 * so every cell has its own context menu and handlers.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.DictFilterTreeItem;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.util.Callback;

final class DicItemTreeCellCallback implements Callback<TreeView<DictFilterTreeItem>, TreeCell<DictFilterTreeItem>> {
	private impl_DicItemFilterDialog dialog;

	DicItemTreeCellCallback(impl_DicItemFilterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final TreeCell<DictFilterTreeItem> call(TreeView<DictFilterTreeItem> treeView) {
		// The tree view argument is not needed to build the cell.
		DicItemTreeCell cell = new DicItemTreeCell(this.dialog);
		return cell;
	}

}
