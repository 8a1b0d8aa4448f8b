/*
 * Turns a mouse press on a list-view check box into a doSelect call on the list view, then selects
 * the row and focuses the table. doSelect receives the row index, the column index found by key,
 * the requested checked state and whether Shift was held.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

final class CheckBoxClickHandler implements EventHandler<MouseEvent> {
	private CheckBoxListCell cell;
	private CheckBox checkBox;
	private TableRow row;
	private TableView table;

	CheckBoxClickHandler(CheckBoxListCell cell, TableRow row, CheckBox cb, TableView table) {
		this.cell = cell;
		this.row = row;
		this.checkBox = cb;
		this.table = table;
	}

	public final void handle(MouseEvent event) {
		MouseEvent mouseEvent = event;
		int rowIndex = this.row.getIndex();
		int colIndex = this.cell.cellFactory.column.listView.findIndex(this.cell.cellFactory.column.getKey());
		try {
			// The handler is registered as a press filter, which runs before the check box toggles
			// itself, so negating the current state gives the state being asked for.
			boolean isSelected = !this.checkBox.isSelected();
			boolean isKeepSelected = mouseEvent.isShiftDown();
			this.cell.cellFactory.column.listView.doSelect(rowIndex, colIndex, isSelected, isKeepSelected);
		} catch (Throwable e) {
			// Errors are shown in a dialog over the table and printed, and selection and focus
			// still go ahead.
			ExceptionDialog.showException(this.table, e);
			e.printStackTrace();
		}
		this.table.getSelectionModel().select(rowIndex);
		this.table.requestFocus();
	}
}
