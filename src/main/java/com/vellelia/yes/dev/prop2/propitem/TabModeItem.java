/*
 * Lists the two tab modes, Fixed and Scrollable, as selectable key and caption pairs for a
 * property editor.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TabModeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    public TabModeItem() {
        items.add(new KeyCaptionPair("Fixed", StringTable.getString("Form", "TabModelFixed")));
        items.add(new KeyCaptionPair("Scrollable", StringTable.getString("Form", "TabModeScrollable")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        // Returns the list built in the constructor; the property object is not consulted, so
        // every component gets the same choices.
        return items;
    }
}
