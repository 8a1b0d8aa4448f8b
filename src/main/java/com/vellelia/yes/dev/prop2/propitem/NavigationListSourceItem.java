/*
 * Supplies the navigation list sources Self and Entry as localized choices. They are built once in
 * the constructor and shared through a lazily created single instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class NavigationListSourceItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public NavigationListSourceItem() {
		// The keys are fixed strings, while the captions come from the Form string table at
		// construction.
		items.add(new KeyCaptionPair("Self", StringTable.getString("Form", "NavigationListSourceSelf")));
		items.add(new KeyCaptionPair("Entry", StringTable.getString("Form", "NavigationListSourceEntry")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

	private static NavigationListSourceItem instance = null;

	/**
	 * Returns the same instance after the first call.
	 */
	public static NavigationListSourceItem getInstance() {
		if (instance == null) {
			instance = new NavigationListSourceItem();
		}
		return instance;
	}

}
