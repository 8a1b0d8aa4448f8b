/*
 * TableView cell value callback: for the row being rendered it takes the ListCell at a fixed
 * column index and returns that cell's observable property, so the column follows the cell's value
 * directly.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class ListCellValueFactory<T> implements
        Callback<TableColumn.CellDataFeatures<ListViewRow, T>, ObservableValue<T>> {
    
    private int index = -1;

    public ListCellValueFactory(int index) {
        this.index = index;
    }

    public ObservableValue<T> call(TableColumn.CellDataFeatures<ListViewRow, T> param) {
        ListViewRow row = param.getValue();
        ListCell cell = (ListCell)row.getCell(index);
        @SuppressWarnings("unchecked")
        ObservableValue<T> value = (ObservableValue<T>)cell.getPropertyValue();
        return value;
    }
}
