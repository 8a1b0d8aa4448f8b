/*
 * Handles a click on a row holding a hyperlink cell. It passes the row index and the column key to
 * the list view's handleClick, then selects that row and gives the table focus.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

final class RowClickHandler implements EventHandler<MouseEvent> {
	
	private TableRow row;
	private HyperLinkListCell context;
	private TableView table;
	
	RowClickHandler(HyperLinkListCell context, TableRow row, TableView table) {
		this.context = context;
		this.row = row;
		this.table = table;
	}
	
	@Override
	public final void handle(MouseEvent event) {
		final int rowIndex = this.row.getIndex();
		try {
			this.context.cellFactory.column.listView.handleClick(rowIndex, this.context.cellFactory.column.getKey());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		this.table.getSelectionModel().select(this.row.getIndex());
		this.table.requestFocus();
	}
		
}
