/*
 * Provides the five combo box source types, Items, Formula, Query, Status and ParaGroup, with
 * captions from the Form string table, and keeps one lazily created shared instance alongside
 * public construction.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ComboBoxSourceTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public ComboBoxSourceTypeItem() {
        items.add(new KeyCaptionPair("Items", StringTable.getString("Form", "SourceTypeItems")));
        items.add(new KeyCaptionPair("Formula", StringTable.getString("Form", "SourceTypeFormula")));
        items.add(new KeyCaptionPair("Query", StringTable.getString("Form", "SourceTypeQuery")));
        items.add(new KeyCaptionPair("Status", StringTable.getString("Form", "SourceTypeStatus")));
        // The key ParaGroup is paired with the string-table name SourceTypeGroup, so key and
        // caption name differ for this entry.
        items.add(new KeyCaptionPair("ParaGroup", StringTable.getString("Form", "SourceTypeGroup")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }


    /**
     * Created on the first getInstance call and returned by every later call, though the public
     * constructor still allows separate instances.
     */
    private static ComboBoxSourceTypeItem instance = null;

    public static ComboBoxSourceTypeItem getInstance() {
        if (instance == null) {
            instance = new ComboBoxSourceTypeItem();
        }

        return instance;
    }
}
