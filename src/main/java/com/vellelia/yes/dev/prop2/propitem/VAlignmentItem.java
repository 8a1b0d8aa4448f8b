/*
 * Lists the vertical alignments Center, Top and Bottom for a property editor, with Form string
 * table captions, and also offers one lazily created shared instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class VAlignmentItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    public VAlignmentItem() {
        // Center is added first, so it leads the list ahead of Top and Bottom.
        items.add(new KeyCaptionPair("Center", StringTable.getString("Form", "VAlignCenter")));
        items.add(new KeyCaptionPair("Top"
        		, StringTable.getString("Form", "VAlignTop")));
        items.add(new KeyCaptionPair("Bottom"
        		, StringTable.getString("Form", "VAlignBottom")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
    
    /**
     * Stays null until getInstance first runs; each later call returns that same object.
     */
    private static VAlignmentItem instance = null;
    public static VAlignmentItem getInstance() {
    	if (instance == null) {
    		instance = new VAlignmentItem();
    	}
    	return instance;
    }
}
