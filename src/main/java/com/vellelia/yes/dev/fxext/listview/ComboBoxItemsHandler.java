/*
 * On any event it gives the combo box in the given cell the items of that cell's column, read at
 * the moment the event fires.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.event.Event;
import javafx.event.EventHandler;

final class ComboBoxItemsHandler implements EventHandler<javafx.event.Event> {

	private ComboBoxTableCellEx cell;

	ComboBoxItemsHandler(final ComboBoxTableCellEx cell) {
		this.cell = cell;
	}

	@Override
	public final void handle(final javafx.event.Event event) {
		cell.comboBox.setItems(cell.column.getItems());
	}
}
