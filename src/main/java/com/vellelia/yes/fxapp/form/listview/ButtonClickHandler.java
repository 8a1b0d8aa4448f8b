/*
 * Handles a click on a list-view button cell by passing the row index and column key to the list
 * view's handleClick, then selecting that row and focusing the table.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

final class ButtonClickHandler implements EventHandler<MouseEvent> {
	private ButtonListCell cell;
	private TableRow row;
	private TableView table;
	 
	ButtonClickHandler(ButtonListCell cell, TableRow row, TableView table) {
		this.cell = cell;
		this.row = row;
		this.table = table;
	}

	public final void handle(MouseEvent event) {
		int index = this.row.getIndex();
		try {
			this.cell.cellFactory.column.listView.handleClick(index, this.cell.cellFactory.column.getKey());
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		this.table.getSelectionModel().select(this.row.getIndex());
		this.table.requestFocus();
	}
}
