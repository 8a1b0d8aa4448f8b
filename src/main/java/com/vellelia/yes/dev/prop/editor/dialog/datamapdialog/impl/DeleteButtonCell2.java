/*
 * Renders the Delete column of the related data map grid. Each non-empty cell gets a fresh button
 * bound to its current row index, and an empty cell shows no graphic.
 */
package com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.impl;

import com.vellelia.yes.dev.editor.grid.GridRow;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;

final class DeleteButtonCell2 extends TableCell<GridRow, String> {

	/**
	 * Delete handlers reach the dialog's grid through this factory.
	 */
	final RelateDataMapCellFactory cellFactory;

	DeleteButtonCell2(RelateDataMapCellFactory cellFactory) {
		this.cellFactory = cellFactory;
	}
	@Override
	protected final void updateItem(String item, boolean empty) {
		String value=item;
		boolean flag=empty;
		super.updateItem(value, flag);
		if (!flag) {
			Button deleteButton = new Button(StringTable.getString("DataMap", "RelateDataMapSetDelete"));
			// The index is read at each update, so the handler removes the row this cell shows at
			// that moment.
			int rowIndex=getIndex();
			deleteButton.setOnAction(new RelateDataMapDeleteRowHandler(this,rowIndex));
			setGraphic(deleteButton);
		} else {
			setGraphic(null);
		}
	}

}
