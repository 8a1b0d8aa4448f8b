/*
 * Supplies a fixed list of three expand source type keys, Custom, Data and DICT, with captions
 * from the Form string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ExpandSourceTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public ExpandSourceTypeItem() {
		// Keys keep the exact spelling written here, including the capitalised DICT, while
		// captions are resolved once at construction.
		items.add(new KeyCaptionPair("Custom", StringTable.getString("Form", "GridColumnExpandSourceTypeCustom")));
		items.add(new KeyCaptionPair("Data", StringTable.getString("Form", "GridColumnExpandSourceTypeData")));
		items.add(new KeyCaptionPair("DICT", StringTable.getString("Form", "GridColumnExpandSourceTypeDict")));
    }
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
