/*
 * Generic table whose rows live in datas, which is set as its items at construction. A row
 * appended through addData shows at once, and addColumn appends a string column.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

final class ColumnListTableView<T> extends TableView<T> {
    ObservableList<T> datas = FXCollections.observableArrayList();

    public ColumnListTableView() {
        setItems(this.datas);
    }

    public final void addColumn(TableColumn<T, String> col) {
        getColumns().add(col);
    }

    public final void addData(T data) {
        this.datas.add(data);
    }
}
