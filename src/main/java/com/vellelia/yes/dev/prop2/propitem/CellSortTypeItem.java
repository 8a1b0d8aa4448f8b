/*
 * Fixed choice list for a grid cell's sort type, with keys None, Asc and Desc and captions from
 * the Form string table. It is built once at construction; getItemList ignores its argument and
 * returns the same list each time.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CellSortTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	public CellSortTypeItem() {
		items.add(new KeyCaptionPair("None", StringTable.getString("Form", "GridCellSortTypeNone")));
		items.add(new KeyCaptionPair("Asc", StringTable.getString("Form", "GridCellSortTypeAsc")));
		items.add(new KeyCaptionPair("Desc", StringTable.getString("Form", "GridCellSortTypeDesc")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
