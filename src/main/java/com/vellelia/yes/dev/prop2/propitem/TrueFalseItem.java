/*
 * Provides a true/false choice list whose keys are the lowercase strings true and false, captioned
 * from the General string table, plus a lazily created shared instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TrueFalseItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    public TrueFalseItem() {
        items.add(new KeyCaptionPair("true", StringTable.getString("General", "True")));
        items.add(new KeyCaptionPair("false", StringTable.getString("General", "False")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
    
    /**
     * Filled on the first getInstance call and kept for later calls; the public constructor still
     * lets other code create separate instances.
     */
    private static TrueFalseItem instance = null;
    public static TrueFalseItem getInstance() {
    	if (instance == null) {
    		instance = new TrueFalseItem();
    	}
    	return instance;
    }
}
