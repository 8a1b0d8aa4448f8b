/*
 * Context menu action that passes its cell's current tree item to the dialog with action code 3,
 * the code wired to the Up entry.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.DictFilterTreeItem;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class MoveUpMenuHandler implements EventHandler<ActionEvent> {
	private DicItemTreeCell cell;
	private impl_DicItemFilterDialog dialog;

	MoveUpMenuHandler(DicItemTreeCell cell, impl_DicItemFilterDialog dialog) {
		this.cell = cell;
		this.dialog = dialog;
	}

	@Override
	public final void handle(ActionEvent event) {
		// The item is read when the action fires, so it matches what the cell shows at that
		// moment.
		TreeItem<DictFilterTreeItem> item = this.cell.getTreeItem();
		this.cell.dialog.doContextMenuEcent(item, 3);
	}
}
