/*
 * Makes a new CustomListCell for each cell the table requests, giving every one the ListViewEx
 * passed at construction.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.fxapp.form.base.DataNode;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Creates CustomListCell instances that share the owning list view.
 */
public class ListCellCustomCellFactory implements Callback<TableColumn<ListRow, DataNode>, TableCell<ListRow, DataNode>> {
    /**
     * Captured once, so a list view set on the column afterwards does not reach this factory.
     */
    private ListViewEx listViewEx = null;

    public ListCellCustomCellFactory(ListViewEx listViewEx) {
        this.listViewEx = listViewEx;
    }

    @Override
    public TableCell<ListRow, DataNode> call(TableColumn<ListRow, DataNode> p) {
        return new CustomListCell(this.listViewEx);
    }
}
