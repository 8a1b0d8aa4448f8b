/*
 * Supplies a fixed list of five area keys (center, top, bottom, left, right) with captions from
 * the Form string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DirectionTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	/**
	 * Captions are looked up once here, so the list keeps whatever the string table held at
	 * construction.
	 */
	public DirectionTypeItem() {
		items.add(new KeyCaptionPair("center", StringTable.getString("Form", "AreaCenter")));
	    items.add(new KeyCaptionPair("top", StringTable.getString("Form", "AreaTop")));
	    items.add(new KeyCaptionPair("bottom", StringTable.getString("Form", "AreaBottom")));
	    items.add(new KeyCaptionPair("left", StringTable.getString("Form", "AreaLeft")));
	    items.add(new KeyCaptionPair("right", StringTable.getString("Form", "AreaRight")));
	}
	
	/**
	 * The edited object is ignored; every call returns the same list.
	 */
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
