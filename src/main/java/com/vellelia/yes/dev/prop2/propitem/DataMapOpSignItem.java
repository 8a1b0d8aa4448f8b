/*
 * Offers the two data map link operations, AddDelta and Assign, with captions from the DataMap
 * string table under LinkOpSign-prefixed names.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMapOpSignItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public DataMapOpSignItem() {
        items.add(new KeyCaptionPair("AddDelta", StringTable.getString("DataMap", "LinkOpSignAddDelta")));
        items.add(new KeyCaptionPair("Assign", StringTable.getString("DataMap", "LinkOpSignAssign")));
    }

    /**
     * Returns the constructor-built list as it is, whatever property object is passed.
     */
    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
