/*
 * Supplies cell text for the RightsListItem tree table: the "key" column shows the key, and any
 * other column shows the caption, falling back to the key when the caption is empty.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

final class FormCellValueFactory implements Callback<TreeTableColumn.CellDataFeatures<RightsListItem, String>, ObservableValue<String>> {
    private FormRightsDataPane pane;

    FormCellValueFactory(FormRightsDataPane pane) {
        super();
        this.pane = pane;
    }

    @Override
    public final ObservableValue<String> call(TreeTableColumn.CellDataFeatures<RightsListItem, String> param) {
        TreeItem<RightsListItem> item = param.getValue();
        // Rows with no tree item show an empty string.
        if (item == null)
            return new ReadOnlyStringWrapper("");
        String value;
        // Columns are told apart by id, so each needs a non-null id.
        if (param.getTreeTableColumn().getId().equals("key"))
            value = item.getValue().key;
        else {
            value = item.getValue().caption;
            // The caption must be non-null. Example: key "save" with caption "" shows "save" in
            // the caption column.
            if (value.isEmpty())
                value = item.getValue().key;
        }
        return new ReadOnlyStringWrapper(value);
    }
}
