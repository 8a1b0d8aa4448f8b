/*
 * Cell value factory for the operation tree table. The column with id "Key" shows the item's key,
 * and every other column shows its caption, falling back to the key when the caption is empty.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.util.Callback;

final class OptItemCellValueFactory implements Callback<CellDataFeatures<OptItem, String>, ObservableValue<String>>  {
    
    private OperationDesignAspect aspect;

    OptItemCellValueFactory(OperationDesignAspect aspect) {
        this.aspect = aspect;
    }

    @Override
    public ObservableValue<String> call(CellDataFeatures<OptItem, String> param) {
        TreeItem<OptItem> treeItem = param.getValue();
        if (treeItem == null) {
            return new ReadOnlyStringWrapper("");
        }
        String strValue = "";
        // Every column needs a non-null id, because getId() is compared directly. An item with key
        // pay and an empty caption shows pay in both columns.
        if (param.getTreeTableColumn().getId().equals("Key")) {
            strValue = treeItem.getValue().key;
        } else {
            strValue = treeItem.getValue().caption;
            if (strValue.isEmpty()) {
                strValue = treeItem.getValue().key;
            }
        }
        return new ReadOnlyStringWrapper(strValue);
    }
    
}
