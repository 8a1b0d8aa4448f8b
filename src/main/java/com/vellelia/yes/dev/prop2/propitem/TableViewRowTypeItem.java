/*
 * Lists the four row types a table view row can take, Fix, Detail, Group and GroupTail, each with
 * a caption from the Form strings.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class TableViewRowTypeItem extends IPropertyItem {
    private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
    
    public TableViewRowTypeItem() {
        items.add(new KeyCaptionPair("Fix", StringTable.getString("Form", "GridRowTypeFix")));
        items.add(new KeyCaptionPair("Detail", StringTable.getString("Form", "GridRowTypeDetail")));
        items.add(new KeyCaptionPair("Group", StringTable.getString("Form", "GridRowTypeGroup")));
        // The first three captions use GridRowType string keys while this one uses a TableRowType
        // key; the stored key is still the plain name GroupTail.
        items.add(new KeyCaptionPair("GroupTail", StringTable.getString("Form", "TableRowTypeGroupTail")));
    }

    @Override
    public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
        return items;
    }
}
