/*
 * Tree cell that shows the item's string as its text, null for empty cells, and adds the tree item
 * style class on every update.
 */
package com.vellelia.yes.fxapp.form.fxext.menu;

import javafx.scene.control.TreeCell;

final class MenuTreeCell extends TreeCell<String> {

	private MenuTreeCellFactory factory;

	MenuTreeCell(MenuTreeCellFactory factory) {
		this.factory = factory;
	}

	@Override
	protected final void updateItem(String item, boolean empty) {
		MenuTreeCell cell = this;
		// super must run first so the cell's item and empty state are current before the text is
		// set.
		super.updateItem(item, empty);
		cell.setText(item);
        cell.getStyleClass().add("grouptree-expandtree-item");
	}

}
