/*
 * Supplies a fixed list of four tree type keys, None, Dict, Common and Custom, with captions from
 * the Form string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class GridTreeTypeItems extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	/**
	 * Captions are resolved once here, keys keep the exact spelling written here, and the same
	 * list is returned for any edited object.
	 */
	public GridTreeTypeItems() {
		items.add(new KeyCaptionPair("None", StringTable.getString("Form", "GridCellTreeTypeNone")));
		items.add(new KeyCaptionPair("Dict", StringTable.getString("Form", "GridCellTreeTypeDict")));
		items.add(new KeyCaptionPair("Common", StringTable.getString("Form", "GridCellTreeTypeCommon")));
		items.add(new KeyCaptionPair("Custom", StringTable.getString("Form", "GridCellTreeTypeCustom")));
	}
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
