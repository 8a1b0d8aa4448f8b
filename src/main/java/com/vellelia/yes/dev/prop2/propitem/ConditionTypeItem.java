/*
 * Gives the four condition types None, Number, Proportion and Custom, captioned from the BPM
 * string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ConditionTypeItem extends IPropertyItem {

    /**
     * Public, unlike the other item lists here, so callers can read or change it directly;
     * getItemList returns this same list.
     */
    public ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public ConditionTypeItem() {
        items.add(new KeyCaptionPair("None", StringTable.getString("BPM", "None")));
        items.add(new KeyCaptionPair("Number", StringTable.getString("BPM", "Number")));
        items.add(new KeyCaptionPair("Proportion", StringTable.getString("BPM", "Proportion")));
        items.add(new KeyCaptionPair("Custom", StringTable.getString("BPM", "Custom")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }

}
