/*
 * Supplies the Head and Detail table modes as key and caption pairs, with captions drawn from the
 * DataObject section of the string table rather than the Form section.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TableModeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    public TableModeItem() {
        items.add(new KeyCaptionPair("Head", StringTable.getString("DataObject", "TableModeHead")));
        items.add(new KeyCaptionPair("Detail", StringTable.getString("DataObject", "TableModeDetail")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        // Same list on each call, whatever property object is passed.
        return items;
    }
}
