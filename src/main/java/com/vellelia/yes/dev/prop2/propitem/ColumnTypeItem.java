/*
 * Lists the four grid column types, Fix, Detail, Group and Total, as key/caption pairs with
 * captions from the Form string table; the list is filled once in the constructor and getItemList
 * returns it unchanged for any property object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ColumnTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public ColumnTypeItem() {
        // Entries are shown in the order they are added here.
        items.add(new KeyCaptionPair("Fix", StringTable.getString("Form", "GridColumnTypeFix")));
        items.add(new KeyCaptionPair("Detail", StringTable.getString("Form", "GridColumnTypeDetail")));
        items.add(new KeyCaptionPair("Group", StringTable.getString("Form", "GridColumnTypeGroup")));
        items.add(new KeyCaptionPair("Total", StringTable.getString("Form", "GridColumnTypeTotal")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
