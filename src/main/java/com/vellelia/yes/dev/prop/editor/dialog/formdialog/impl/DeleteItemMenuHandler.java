/*
 * Context menu action that sends the tree item currently shown by its cell to the filter dialog
 * with action code 2, the code wired to the Delete entry.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.DictFilterTreeItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class DeleteItemMenuHandler implements EventHandler<ActionEvent> {
	private DicItemTreeCell cell;
	private impl_DicItemFilterDialog dialog;

	DeleteItemMenuHandler(DicItemTreeCell cell, impl_DicItemFilterDialog dialog) {
		this.cell = cell;
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		TreeItem<DictFilterTreeItem> selectedItem = this.cell.getTreeItem();
		// The item is read when the action fires, not when the menu was built, so a reused cell
		// acts on whatever it now displays.
		this.cell.dialog.doContextMenuEcent(selectedItem, 2);
	}
}
