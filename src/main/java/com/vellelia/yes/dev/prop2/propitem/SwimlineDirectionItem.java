/*
 * Provides the Vertical and Horizontal options for a swimline direction property, with captions
 * taken from the Form orientation strings.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SwimlineDirectionItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    /**
     * Captions are looked up once here and the list is not rebuilt afterwards, so a later change
     * to the string table does not show up in it.
     */
    public SwimlineDirectionItem() {
        items.add(new KeyCaptionPair("Vertical", StringTable.getString("Form", "OrientationVertical")));
        items.add(new KeyCaptionPair("Horizontal", StringTable.getString("Form", "OrientationHorizontal")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
