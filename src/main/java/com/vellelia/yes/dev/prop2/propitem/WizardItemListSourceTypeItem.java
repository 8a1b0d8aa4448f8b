/*
 * Supplies the fixed source types Data, Formula and Query for a wizard list item, with captions
 * from the "Form" string table. One lazily created shared instance holds the list, and getItemList
 * returns it unchanged whatever object is being edited.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class WizardItemListSourceTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    public WizardItemListSourceTypeItem() {
        items.add(new KeyCaptionPair("Data", StringTable.getString("Form", "WizardItemListSourceData")));
        items.add(new KeyCaptionPair("Formula", StringTable.getString("Form", "WizardItemListSourceFormula")));
        items.add(new KeyCaptionPair("Query", StringTable.getString("Form", "WizardItemListSourceQuery")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }

    private static WizardItemListSourceTypeItem instance= null;

    /**
     * The instance is created on the first call and reused after that, so the captions are looked
     * up only once.
     */
    public static WizardItemListSourceTypeItem getInstance() {
        if (instance == null) {
            instance = new WizardItemListSourceTypeItem();
        }
        return instance;
    }

    
}
