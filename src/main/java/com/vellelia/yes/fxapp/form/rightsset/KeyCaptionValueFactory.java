/*
 * Gives the text for the two columns of the form list table. A column with id "key" shows the
 * pair's key, any other column shows its caption, and a null row shows an empty string.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

final class KeyCaptionValueFactory implements Callback<TableColumn.CellDataFeatures<KeyCaptionPair, String>, ObservableValue<String>> {
    private FormRightsSetPane pane;

    KeyCaptionValueFactory(FormRightsSetPane pane) {
        this.pane = pane;
    }

    @Override // javafx.util.Callback
    public final ObservableValue<String> call(TableColumn.CellDataFeatures<KeyCaptionPair, String> param) {
        TableColumn.CellDataFeatures<KeyCaptionPair, String> value = (TableColumn.CellDataFeatures) param;
        KeyCaptionPair item = value.getValue();
        // Example: a pair with key "SaleOrder" and caption "Sales order" shows "SaleOrder" under
        // the column with id "key".
        return item == null ? new ReadOnlyStringWrapper("") : value.getTableColumn().getId().equals("key") ? new ReadOnlyStringWrapper(item.key) : new ReadOnlyStringWrapper(item.caption);
    }
}
