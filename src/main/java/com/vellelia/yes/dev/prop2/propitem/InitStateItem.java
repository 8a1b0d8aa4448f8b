/*
 * Lists the form open states Default, New, Edit and Delete as choices with localized captions. The
 * list is built once per instance, and getItemList returns that same list for any object passed.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class InitStateItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	/**
	 * The captions come from the Form section of the string table and are read once, when the
	 * instance is created.
	 */
	public InitStateItem() {
		items.add(new KeyCaptionPair("Default", StringTable.getString("Form", "FormOpenStateTypeDefault")));
		items.add(new KeyCaptionPair("New", StringTable.getString("Form", "FormOpenStateTypeNew")));
		items.add(new KeyCaptionPair("Edit", StringTable.getString("Form", "FormOpenStateTypeEdit")));
		items.add(new KeyCaptionPair("Delete", StringTable.getString("Form", "FormOpenStateTypeDelete")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}
}
