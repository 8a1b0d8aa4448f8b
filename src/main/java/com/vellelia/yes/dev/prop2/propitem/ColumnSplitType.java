/*
 * Offers two choices for a column split type, an empty key for no split and Period, with captions
 * from the DataObject string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ColumnSplitType extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public ColumnSplitType() {
        // The no-split choice is keyed by the empty string rather than by a word such as None.
        items.add(new KeyCaptionPair("", StringTable.getString("DataObject", "ColumnSplitTypeNone")));
        items.add(new KeyCaptionPair("Period", StringTable.getString("DataObject", "ColumnSplitTypePeriod")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
