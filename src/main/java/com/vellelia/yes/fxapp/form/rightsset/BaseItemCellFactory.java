/*
 * Supplies the cells for string columns of BaseItem rows: each time a column asks for a cell, call
 * builds a new BaseItemTableCell and passes it this factory.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class BaseItemCellFactory implements Callback<TableColumn<BaseItem, String>, TableCell<BaseItem, String>> {
    private BaseItemTableView table;

    BaseItemCellFactory(BaseItemTableView table) {
        this.table = table;
    }

    @Override // javafx.util.Callback
    public final TableCell<BaseItem, String> call(TableColumn<BaseItem, String> param) {
        return new BaseItemTableCell(this);
    }
}
