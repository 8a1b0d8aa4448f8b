/*
 * Supplies the navigation list styles List and TileList as localized choices. They are built once
 * and shared through a lazily created single instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class NavigationListStyleItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public NavigationListStyleItem() {
		// The TileList key uses the caption entry named NavigationListStyleTiledList.
		items.add(new KeyCaptionPair("List", StringTable.getString("Form", "NavigationListStyleList")));
		items.add(new KeyCaptionPair("TileList", StringTable.getString("Form", "NavigationListStyleTiledList")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

	private static NavigationListStyleItem instance = null;

	/**
	 * Creates the shared instance on the first call and reuses it afterwards.
	 */
	public static NavigationListStyleItem getInstance() {
		if (instance == null) {
			instance = new NavigationListStyleItem();
		}
		return instance;
	}

}
