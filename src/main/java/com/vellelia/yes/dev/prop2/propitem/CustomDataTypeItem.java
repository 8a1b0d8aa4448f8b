/*
 * Provides the two custom data type choices, Expand and Table, captioned from the Form string
 * table, as a fixed list filled in the constructor.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CustomDataTypeItem  extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public CustomDataTypeItem() {
        items.add(new KeyCaptionPair("Expand", StringTable.getString("Form", "CustomDataTypeExpand")));
        items.add(new KeyCaptionPair("Table", StringTable.getString("Form", "CustomDataTypeTable")));
    }

    /**
     * The property object argument is ignored; every caller receives the same list instance.
     */
    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
