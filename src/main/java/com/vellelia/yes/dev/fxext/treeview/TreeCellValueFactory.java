/*
 * Supplies cell values for a tree-table column by reading the cell at a fixed index from each
 * row's TreeRowData.
 */
package com.vellelia.yes.dev.fxext.treeview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

public class TreeCellValueFactory<T> implements Callback<TreeTableColumn.CellDataFeatures<TreeRowData, T>, ObservableValue<T>>
{
    private int index = -1;
    
    public TreeCellValueFactory(int index) 
    {
        this.index = index;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public ObservableValue<T> call(TreeTableColumn.CellDataFeatures<TreeRowData, T> param)
    {
        TreeItem<TreeRowData> treeItemData = param.getValue();
        TreeRowData rowData = treeItemData.getValue();
        // Returns the cell's own property, so the table follows later changes to it; an index past
        // the row's cells throws IndexOutOfBoundsException.
        return (ObservableValue)rowData.getCell(this.index).getPropertyValue();
    }
}
