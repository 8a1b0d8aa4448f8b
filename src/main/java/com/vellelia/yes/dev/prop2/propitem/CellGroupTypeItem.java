/*
 * Fixed choice list for a grid cell's group type: keys None, RowGroup and RowTreeGroup, with
 * captions from the Form string table. The constructor fills the list once, and getItemList
 * returns that same list whatever object is passed.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CellGroupTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public CellGroupTypeItem() {
		items.add(new KeyCaptionPair("None", StringTable.getString("Form", "GridCellGroupTypeNone")));
		items.add(new KeyCaptionPair("RowGroup", StringTable.getString("Form", "GridCellGroupTypeRowGroup")));
		items.add(new KeyCaptionPair("RowTreeGroup", StringTable.getString("Form", "GridCellGroupTypeRowTreeGroup")));
	}
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
