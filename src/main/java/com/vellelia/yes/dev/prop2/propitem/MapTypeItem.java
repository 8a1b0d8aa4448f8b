/*
 * Provides the map provider choices BAIDU, GAODE and CUSTOM, with captions from the Form string
 * table, built once per instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class MapTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	/**
	 * The keys are uppercase constants while the captions are localized; the edited object is not
	 * consulted.
	 */
	public MapTypeItem() {
		items.add(new KeyCaptionPair("BAIDU", StringTable.getString("Form", "MapTypeBaidu")));
		items.add(new KeyCaptionPair("GAODE", StringTable.getString("Form", "MapTypeGaode")));
		items.add(new KeyCaptionPair("CUSTOM", StringTable.getString("Form", "MapTypeCustom")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
