/*
 * Supplies the tree view data source types Dict, Group and Custom as key and caption pairs, with
 * captions looked up once from the Form strings.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TreeDataSourceTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

    public TreeDataSourceTypeItem() {
        items.add(new KeyCaptionPair("Dict", StringTable.getString("Form", "TreeViewDataSourceTypeDict")));
        items.add(new KeyCaptionPair("Group", StringTable.getString("Form", "TreeViewDataSourceTypeGroup")));
        items.add(new KeyCaptionPair("Custom", StringTable.getString("Form", "TreeViewDataSourceTypeCustom")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        // Returns the shared list without looking at the property object, so all tree views see
        // the same three choices.
        return items;
    }
}
