package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

/**
 * Supplies the key column with the key and every other column with the caption; a null row yields
 * an empty string.
 */
final class DictCellValueFactory implements Callback<TableColumn.CellDataFeatures<KeyCaption, String>, ObservableValue<String>> {

    private DictRightsSetPane pane;

    DictCellValueFactory(DictRightsSetPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public final ObservableValue<String> call(TableColumn.CellDataFeatures<KeyCaption, String> param) {
        KeyCaption keyCaption = param.getValue();
        if (keyCaption == null)
            return new ReadOnlyStringWrapper("");

        // Column ids are compared by value, so each column must have a non-null id.
        if (param.getTableColumn().getId().equals("key"))
            return new ReadOnlyStringWrapper(keyCaption.key);
        else
            return new ReadOnlyStringWrapper(keyCaption.caption);
    }

}
