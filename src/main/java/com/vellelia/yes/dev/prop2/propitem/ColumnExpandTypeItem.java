/*
 * Fixed choice list for a grid column's expand type: a blank entry, then Data and Title, with
 * captions from the Form string table. It is built once and returned unchanged for any property
 * object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ColumnExpandTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public ColumnExpandTypeItem() {
		items.add(new KeyCaptionPair("", ""));
		items.add(new KeyCaptionPair("Data", StringTable.getString("Form", "GridColumnExpandTypeData")));
		items.add(new KeyCaptionPair("Title", StringTable.getString("Form", "GridColumnExpandTypeTitle")));
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
