/*
 * Base for tree-table columns over TreeRowData: a subclass supplies the cell and value factories
 * for a column index and applies them in install.
 */
package com.vellelia.yes.dev.fxext.treeview;

import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;
import javafx.util.StringConverter;

public abstract class TreeColumn<T> extends TreeTableColumn<TreeRowData, T>
{
    /**
     * Null until a subclass assigns it.
     */
    protected StringConverter<T> converter = null;
    
    public abstract Callback<TreeTableColumn<TreeRowData, T>, TreeTableCell<TreeRowData, T>> getCustomCellFactory();

    public abstract Callback<TreeTableColumn.CellDataFeatures<TreeRowData, T>, ObservableValue<T>> getCustomCellValueFactory(int columnIndex);

    public abstract void install(int columnIndex);
}
