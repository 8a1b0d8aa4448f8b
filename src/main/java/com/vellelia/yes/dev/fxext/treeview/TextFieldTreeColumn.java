/*
 * Tree-table column that shows and edits DataNode cells as text. install sets a text-field cell
 * factory built from the converter, and a value factory that reads the cell at the given index of
 * each row.
 */
package com.vellelia.yes.dev.fxext.treeview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.util.Callback;

public class TextFieldTreeColumn extends TreeColumn<DataNode> 
{
    public TextFieldTreeColumn() 
    {
        // Must be set before getCustomCellFactory runs, because the returned factory uses this
        // converter.
        this.converter = new DataNodeStringConverter(this);
    }
    
    @Override
    public Callback<TreeTableColumn<TreeRowData, DataNode>, TreeTableCell<TreeRowData, DataNode>> getCustomCellFactory() {
        return TextFieldTreeTableCell.forTreeTableColumn(this.converter);
    }

    @Override
    public Callback<TreeTableColumn.CellDataFeatures<TreeRowData, DataNode>, ObservableValue<DataNode>> getCustomCellValueFactory(int columnIndex) {
        return new TreeCellValueFactory<DataNode>(columnIndex);
    }

    @Override
    public void install(int columnIndex) {
        this.setCellFactory(this.getCustomCellFactory());
        // columnIndex must match the position of this column's cell in every TreeRowData.
        this.setCellValueFactory(this.getCustomCellValueFactory(columnIndex)); 
    }
    
}
