/*
 * Table cell that shows a centred CheckBox for a Boolean value. Through action, it writes a new
 * selection back into the row model and reports it to the list view's value handler. Each
 * non-empty update builds a fresh checkbox with a click handler bound to this cell, while empty
 * rows show no graphic.
 */
package com.vellelia.yes.dev.fxext.listview;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;

public class CheckBoxTableCellEx extends TableCell<ListRow, Boolean> {
    private ListViewEx listViewEx = null;

    /**
     * Finds the model cell by the table row index and this column's position among the table's
     * columns. It stores the value before notifying the handler, and any failure is printed rather
     * than rethrown.
     */
    final void action(boolean isSelect) {
        ObservableList rows = this.getTableView().getItems();
        int rowIndex = this.getTableRow().getIndex();
        int colIndex = this.getTableView().getColumns().indexOf(this.getTableColumn());
        ListRow row = (ListRow) rows.get(rowIndex);
        ListCell cell = row.getCell(colIndex);

        try {
            cell.setPropertyValue(isSelect);
            this.listViewEx.getValueHandler().changed(rowIndex, colIndex, isSelect);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public CheckBoxTableCellEx(ListViewEx listViewEx) {
        this.listViewEx = listViewEx;
        this.setAlignment(Pos.CENTER);
        this.setPrefHeight(30.0D);
    }

    protected void updateItem(Boolean value, boolean isEmpty) {
        super.updateItem(value, isEmpty);
        TableRow tableRow = this.getTableRow();
        TableView tableView = this.getTableView();
        if (isEmpty) {
            this.setGraphic(null);
        } else {
            CheckBox checkBox = new CheckBox();
            //为图形设置事件处理器
            checkBox.addEventHandler(MouseEvent.MOUSE_CLICKED,
                    new CheckBoxCellClickHandler(this, checkBox, tableView, tableRow));
            // A null value shows as an unchecked box.
            checkBox.setSelected(value == null ? false : value.booleanValue());
            this.setAlignment(Pos.CENTER);
            this.setGraphic(checkBox);
        }
    }
}
