/*
 * Offers the orientation choices, default, Horizontal and Vertical, with captions from the Form
 * string table, built once per instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class OrientationTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public OrientationTypeItem() {
		// The empty key comes first and stands for the default direction, letting the orientation
		// stay unset.
		items.add(new KeyCaptionPair("", StringTable.getString("Form", "DefaultDirection")));
		items.add(new KeyCaptionPair("Horizontal", StringTable.getString("Form", "OrientationHorizontal")));
		items.add(new KeyCaptionPair("Vertical", StringTable.getString("Form", "OrientationVertical")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
