/*
 * Offers the two sub-process sync modes, Sync and Async, as key and caption pairs, with captions
 * read from the BPM string table when the object is built.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SubProcessSyncModeItem extends IPropertyItem {
    /**
     * Public, so outside code can change the very list that getItemList hands out.
     */
    public ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public SubProcessSyncModeItem () {
        items.add(new KeyCaptionPair("Sync", StringTable.getString("BPM", "Sync")));
        items.add(new KeyCaptionPair("Async", StringTable.getString("BPM", "Async")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
