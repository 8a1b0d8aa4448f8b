/*
 * Supplies the navigation bar styles None, Default and Custom with localized captions. The list is
 * built in the constructor, and getInstance hands out one lazily created shared instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class NavigationBarStyleItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	/**
	 * The captions are read from the Form section of the string table when the instance is
	 * created.
	 */
	public NavigationBarStyleItem() {
		items.add(new KeyCaptionPair("None", StringTable.getString("Form", "NavigationStyleNone")));
		items.add(new KeyCaptionPair("Default", StringTable.getString("Form", "NavigationStyleDefalut")));
		items.add(new KeyCaptionPair("Custom", StringTable.getString("Form", "NavigationStyleCustom")));

	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

	private static NavigationBarStyleItem instance = null;

	/**
	 * Creates the instance on the first call and returns it on each later call.
	 */
	public static NavigationBarStyleItem getInstance() {
		if (instance == null) {
			instance = new NavigationBarStyleItem();
		}
		return instance;
	}

}
