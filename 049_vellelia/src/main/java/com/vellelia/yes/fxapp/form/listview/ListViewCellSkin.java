/*
 * Cell skin that pairs a table cell with ListViewCellBehavior, so mouse selection follows that
 * class. It takes the column visibility and width it tracks from the cell's table column.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.scene.control.skin.TableCellSkinBase;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;

public class ListViewCellSkin<S, T> extends TableCellSkinBase<TableCell<S, T>, ListViewCellBehavior<S, T>> {
    private final TableColumn<S, T> tableColumn;
    public ListViewCellSkin(TableCell<S, T> tableCell) {
        super(tableCell,new ListViewCellBehavior<S, T>(tableCell));
        // The column is stored before super.init so the property getters below can read it.
        this.tableColumn = tableCell.getTableColumn();
        super.init(tableCell);
    }
    
    protected BooleanProperty columnVisibleProperty() {
        return tableColumn.visibleProperty();
    }
    
    protected ReadOnlyDoubleProperty columnWidthProperty() {
        return tableColumn.widthProperty();
    }
    
}
