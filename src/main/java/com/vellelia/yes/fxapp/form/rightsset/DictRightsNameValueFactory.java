/*
 * Gives the text for the code and name columns of the dictionary rights tree table, choosing the
 * field by the column's id.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

final class DictRightsNameValueFactory implements Callback<TreeTableColumn.CellDataFeatures<DictRightsItem, String>, ObservableValue<String>> {
    private DictRightsDataPane pane;

    DictRightsNameValueFactory(DictRightsDataPane pane) {
        this.pane = pane;
    }

    @Override // javafx.util.Callback
    public final ObservableValue<String> call(TreeTableColumn.CellDataFeatures<DictRightsItem, String> param) {
        TreeTableColumn.CellDataFeatures<DictRightsItem, String> value = (TreeTableColumn.CellDataFeatures) param;
        TreeItem<DictRightsItem> item = value.getValue();
        // Example: on an item with code "A01" and name "Cash", the column with id "Code" shows
        // "A01" and a column with any other id shows "Cash". A null tree item shows an empty
        // string.
        return item == null ? new ReadOnlyStringWrapper("") : new ReadOnlyStringWrapper(value.getTreeTableColumn().getId().equals("Code") ? item.getValue().code : item.getValue().name);
    }
}
