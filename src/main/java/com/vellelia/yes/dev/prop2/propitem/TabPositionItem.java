/*
 * Gives the four tab positions as choices, keyed by the lowercase names top, right, bottom and
 * left, each paired with a caption from the Form string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TabPositionItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    public TabPositionItem () {
        // The list order here, top then right, bottom and left, is the order in which the choices
        // reach any caller.
        items.add(new KeyCaptionPair("top", StringTable.getString("Form", "TabPositionTop")));
        items.add(new KeyCaptionPair("right", StringTable.getString("Form", "TabPositionRight")));
        items.add(new KeyCaptionPair("bottom", StringTable.getString("Form", "TabPositionBottom")));
        items.add(new KeyCaptionPair("left", StringTable.getString("Form", "TabPositionLeft")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
