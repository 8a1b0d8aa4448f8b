/*
 * Lists the data map field types Const, Field and Formula, captioned from the Form string table;
 * the list is filled once and the property object is ignored.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMapFieldTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public DataMapFieldTypeItem() {
        // These captions come from the Form table, not the DataMap table that the other data map
        // lists use.
        items.add(new KeyCaptionPair("Const", StringTable.getString("Form", "Const")));
        items.add(new KeyCaptionPair("Field", StringTable.getString("Form", "Field")));
        items.add(new KeyCaptionPair("Formula", StringTable.getString("Form", "Formula")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
