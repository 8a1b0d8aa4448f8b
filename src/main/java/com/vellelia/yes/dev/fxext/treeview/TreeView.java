/*
 * Builds a tree table from a TreeViewModel by installing each model column with its position, so
 * column n reads cell n of every row, then shows the model's root.
 */
package com.vellelia.yes.dev.fxext.treeview;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeTableView;

public class TreeView extends TreeTableView<TreeRowData>
{

    public TreeView(TreeViewModel model)
    {
        ObservableList<javafx.scene.control.TreeTableColumn<TreeRowData, ?>> columns = this.getColumns();
        
        int columnIndex = 0;
        for(TreeColumn<?> column : model.getColumns()) {
            column.install(columnIndex);
            columns.add(column);
            columnIndex++;
        }
        
        this.setRoot(model.getRoot());
    }

}
