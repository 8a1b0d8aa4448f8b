/*
 * Fixed choice list for where a chart takes its data, with captions from the Form string table.
 * The list is built once and returned for every object.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ChartSourceTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	private static final String Grid = "Grid";
	private static final String ListView = "ListView";
	private static final String DataObject = "DataObject";
	
	public ChartSourceTypeItem() {
		// The empty key and empty caption come first, giving a blank choice ahead of Grid,
		// ListView and DataObject.
		items.add(new KeyCaptionPair("", ""));
		items.add(new KeyCaptionPair(Grid, 			StringTable.getString("Form", "SourceGrid")));
		items.add(new KeyCaptionPair(ListView, 		StringTable.getString("Form", "SourceListView")));
		items.add(new KeyCaptionPair(DataObject, 	StringTable.getString("Form", "SourceDataObject")));
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
