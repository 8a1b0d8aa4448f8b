/*
 * Turns a BaseItem row into the text of a table cell, using the column's id as the key of the
 * value to read from the item.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.dict.BaseItem;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class BaseItemValueFactory implements Callback<TableColumn.CellDataFeatures<BaseItem, String>, ObservableValue<String>> {
    private BaseItemTableView table;

    BaseItemValueFactory(BaseItemTableView table) {
        this.table = table;
    }

    @Override // javafx.util.Callback
    public final ObservableValue<String> call(TableColumn.CellDataFeatures<BaseItem, String> param) {
        TableColumn.CellDataFeatures<BaseItem, String> value = (TableColumn.CellDataFeatures) param;
        BaseItem item = value.getValue();
        // A null row item yields an empty cell instead of a lookup on null.
        if (item == null) {
            return new ReadOnlyStringWrapper("");
        }
        // The column id selects the field, so each column using this factory needs its id set to
        // the key it should show; the raw value goes through TypeConvertor.toString before
        // display.
        String itemValue = TypeConvertor.toString(item.getValue(value.getTableColumn().getId()));
        return new ReadOnlyStringWrapper(itemValue);
    }
}
