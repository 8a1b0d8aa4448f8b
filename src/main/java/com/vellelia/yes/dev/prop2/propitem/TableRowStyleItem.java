/*
 * Offers the List and Tiled row styles for a table as selectable choices, with localized captions
 * looked up when the object is created.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TableRowStyleItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public TableRowStyleItem() {
        items.add(new KeyCaptionPair("List", StringTable.getString("Form", "TableRowStyleList")));
        items.add(new KeyCaptionPair("Tiled", StringTable.getString("Form", "TableRowStyleTiled")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        // The property object is unused; the shared list from the constructor is returned as is.
        return items;
    }
}
