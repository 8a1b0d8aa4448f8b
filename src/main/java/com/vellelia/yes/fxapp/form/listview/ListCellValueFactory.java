/*
 * Supplies a TableView column with each row's cell property at a fixed position, so the table cell
 * shows and tracks that property.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class ListCellValueFactory<T> implements Callback<TableColumn.CellDataFeatures<ListViewRow, T>, ObservableValue<T>>{
	
	private int index = -1;
	
	public ListCellValueFactory(int index) {
		this.index = index;
	}

	@Override
	public ObservableValue<T> call(TableColumn.CellDataFeatures<ListViewRow, T> param) {
		ListViewRow row = param.getValue();
		ListCell cell = row.getCell(this.index);
		// The cast is unchecked, so the property's value type must match T.
		return (ObservableValue<T>) cell.getPropertyValue();
	}
}
