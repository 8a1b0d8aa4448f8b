/*
 * Runs a dialog action for the tree's current selection when a filter action button is clicked,
 * using the button's id as the action code.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;

final class FilterActionHandler implements EventHandler<ActionEvent> {
	private FilterActionButton button;
	private impl_DicItemFilterDialog dialog;
	private int index;

	FilterActionHandler(FilterActionButton button, impl_DicItemFilterDialog dialog, int index) {
		this.button = button;
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public final void handle(ActionEvent event) {
		// Unlike the menu handlers, this reads the tree's selected item, which is null when
		// nothing is selected, and passes it on as is.
		this.button.dialog.doContextMenuEcent((TreeItem) this.button.dialog.itemFilterTree.getSelectionModel().getSelectedItem(), this.index);
	}
}
