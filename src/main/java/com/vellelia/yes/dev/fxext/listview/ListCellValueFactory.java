/*
 * Value factory that maps a ListRow to the observable property of its cell at a fixed column
 * index. A sequence column first rewrites that cell to hold the row's index as value and its
 * 1-based number as text.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

public class ListCellValueFactory<T> implements Callback<TableColumn.CellDataFeatures<ListRow, T>, ObservableValue<T>> {
    private int index = -1;

    private boolean isSequence = false;

    public ListCellValueFactory(int index, boolean isSequenceColumn) {
        this.index = index;
        this.isSequence = isSequenceColumn;
    }

    /**
     * The one-argument form leaves the column as a non-sequence column.
     */
    public ListCellValueFactory(int index) {
        this.index = index;
    }

    @Override
    public ObservableValue<T> call(TableColumn.CellDataFeatures<ListRow, T> p) {

        ListRow row = p.getValue();
        if (this.isSequence) {
            // sequence columns hold the row index as value and show the 1-based row number
            ListCell cell = row.getCell(this.index);
            Object cellValue = cell.getValue();
            int rowIndex = row.getRowIndex();
            if (cellValue != null) {
                DataNode node = (DataNode) cellValue;
                // Example: row index 4 gets value 4 and text "5". An existing node is changed in
                // place, while an empty cell gets a new DataNode.
                node.setValue(rowIndex);
                node.setText(Integer.toString(rowIndex + 1));
            } else {
                cell.setPropertyValue(new DataNode(rowIndex, Integer.toString(rowIndex + 1)));
            }
            
            return (ObservableValue<T>) cell.getPropertyValue();
        }

        ListCell cell = row.getCell(this.index);
        return (ObservableValue<T>) cell.getPropertyValue();
    }
}
