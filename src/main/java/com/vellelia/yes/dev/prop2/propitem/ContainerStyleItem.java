/*
 * Offers the two container styles, Tab and Stack, with captions from the Form string table; the
 * list is built once and returned unchanged for any property object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ContainerStyleItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public ContainerStyleItem() {
        // Tab is added first, so it is the first entry shown.
        items.add(new KeyCaptionPair("Tab", StringTable.getString("Form", "ContainerStyleTab")));
        items.add(new KeyCaptionPair("Stack", StringTable.getString("Form", "ContainerStyleStack")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
