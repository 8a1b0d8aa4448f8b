/*
 * Offers the page load types NONE, UI and DB as localized choices, with UI left out for list
 * views.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class PageLoadTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	/**
	 * With isListView true the list holds only NONE and DB; otherwise it holds NONE, UI and DB in
	 * that order.
	 */
	public PageLoadTypeItem(boolean isListView) {
		items.add(new KeyCaptionPair("NONE", StringTable.getString("Form", "GridPageLoadTypeNone")));
		if (!isListView) {
			items.add(new KeyCaptionPair("UI", StringTable.getString("Form", "GridPageLoadTypeUI")));
		}
		items.add(new KeyCaptionPair("DB", StringTable.getString("Form", "GridPageLoadTypeDB")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

}
