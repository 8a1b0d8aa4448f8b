/*
 * Table of BaseItem rows backed by the observable list datas. It also holds a value factory and a
 * cell factory, each built with this table, for its string columns to use.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.util.Callback;

final class BaseItemTableView extends TableView<BaseItem> {
    ObservableList<BaseItem> datas = FXCollections.observableArrayList();
    Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>> callBack = new BaseItemValueFactory(this);
    Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>> cellFactory = new BaseItemCellFactory(this);

    public BaseItemTableView() {
        // Because datas is the items list, adding to or clearing datas changes the visible rows;
        // passing another list to setItems would stop datas from being shown.
        setItems(this.datas);
    }
}
