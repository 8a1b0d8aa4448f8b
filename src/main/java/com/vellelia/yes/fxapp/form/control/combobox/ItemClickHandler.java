/*
 * Click handler bound to one cell: it selects that cell's current item in the skin's list, then
 * hides the popup.
 */
package com.vellelia.yes.fxapp.form.control.combobox;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class ItemClickHandler implements EventHandler<MouseEvent> {

	private ComboListCell cell;

	private ItemCellFactory factory;

	ItemClickHandler(ItemCellFactory factory, ComboListCell cell) {
		this.factory = factory;
		this.cell = cell;
	}

	public final void handle(MouseEvent event) {
		// The item is read at click time because a reused cell may now show a different row.
		this.factory.skin.listView.getSelectionModel().select(cell.getItem());
		this.factory.skin.hide();
	}
}
