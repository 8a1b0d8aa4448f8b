/*
 * Fixed choice list of group granularity for a column, with captions from the DataObject string
 * table: an empty key captioned as none, then Discrete and Period. The list is built in the
 * constructor, and every getItemList call returns that same instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ColumnGroupType extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public ColumnGroupType() {
		items.add(new KeyCaptionPair("", 			StringTable.getString("DataObject", "DataGroupGranularityNone")));
		items.add(new KeyCaptionPair("Discrete", 	StringTable.getString("DataObject", "DataGroupGranularityDiscrete")));
		items.add(new KeyCaptionPair("Period", 		StringTable.getString("DataObject", "DataGroupGranularityPeriod")));
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
