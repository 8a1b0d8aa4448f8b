/*
 * Supplies a fixed two-entry choice list for a sub-detail link type, pairing the stored keys
 * Parent and Foreign with localized captions from the Form string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SubDetailLinkTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public SubDetailLinkTypeItem () {
        items.add(new KeyCaptionPair("Parent", StringTable.getString("Form", "LinkTypeParent")));
        items.add(new KeyCaptionPair("Foreign", StringTable.getString("Form", "LinkTypeForeign")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        // The property object is ignored and the same list comes back on every call, so all
        // callers share one live list.
        return items;
    }
}
