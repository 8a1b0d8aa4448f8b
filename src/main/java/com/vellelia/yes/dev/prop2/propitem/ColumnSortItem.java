/*
 * Supplies the fixed choice list for a column sort property: three key/caption pairs, None, Asc
 * and Desc, whose captions are looked up in the DataObject string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ColumnSortItem extends IPropertyItem {
    /**
     * Built once in the constructor and returned as the same list object on every getItemList
     * call, whatever property object is passed.
     */
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public ColumnSortItem() {
        items.add(new KeyCaptionPair("None", StringTable.getString("DataObject", "ColumnSortNone")));
        items.add(new KeyCaptionPair("Asc", StringTable.getString("DataObject", "ColumnSortAsc")));
        items.add(new KeyCaptionPair("Desc", StringTable.getString("DataObject", "ColumnSortDesc")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
