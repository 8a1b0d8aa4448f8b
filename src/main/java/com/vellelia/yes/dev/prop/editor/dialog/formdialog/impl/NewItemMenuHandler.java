/*
 * Context menu action that passes its cell's current tree item to the dialog with action code 1,
 * the code wired to the New entry.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.DictFilterTreeItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class NewItemMenuHandler implements EventHandler<ActionEvent> {
	private DicItemTreeCell cell;
	private impl_DicItemFilterDialog dialog;

	NewItemMenuHandler(DicItemTreeCell cell, impl_DicItemFilterDialog dialog) {
		this.cell = cell;
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		// New is visible for root, parent and leaf items, so the item passed here can be of any
		// kind.
		TreeItem<DictFilterTreeItem> item = this.cell.getTreeItem();
		this.cell.dialog.doContextMenuEcent(item, 1);
	}
}
