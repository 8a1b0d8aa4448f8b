/*
 * Lists the operators a condition may use, each as a pair whose key and caption are the same
 * literal text, so no string-table lookup is involved.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CondSignItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public CondSignItem() {
        // Order here is the display order: word operators first, then =, > and >=, then in and
        // like, then <, <= and <>.
        items.add(new KeyCaptionPair("between", "between"));
        items.add(new KeyCaptionPair("custom", "custom"));
        items.add(new KeyCaptionPair("=", "="));
        items.add(new KeyCaptionPair(">", ">"));
        items.add(new KeyCaptionPair(">=", ">="));
        items.add(new KeyCaptionPair("in", "in"));
        items.add(new KeyCaptionPair("like", "like"));
        items.add(new KeyCaptionPair("<", "<"));
        items.add(new KeyCaptionPair("<=", "<="));
        items.add(new KeyCaptionPair("<>", "<>"));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
