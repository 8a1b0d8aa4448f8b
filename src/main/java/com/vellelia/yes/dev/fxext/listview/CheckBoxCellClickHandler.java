/*
 * Mouse handler for a checkbox inside a table cell: it passes the checkbox's current selected
 * state to the owning cell, then moves the table selection and keyboard focus to that cell's row.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

// Select the row the checkbox is on
final class CheckBoxCellClickHandler implements EventHandler<MouseEvent> {
	private CheckBox checkBox;
	private TableView table;
	private TableRow row;
	private CheckBoxTableCellEx cell;

	CheckBoxCellClickHandler(final CheckBoxTableCellEx cellEx, final CheckBox checkBox, final TableView table,
			final TableRow row) {
		this.cell = cellEx;
		this.checkBox = checkBox;
		this.table = table;
		this.row = row;
	}

	@Override
	public final void handle(final MouseEvent event) {
		cell.action(checkBox.isSelected());
		// Reads the row's index when the click arrives, not when the handler was built, so it
		// follows whichever item the row shows then.
		table.getSelectionModel().select(row.getIndex());
		table.requestFocus();
	}
}
