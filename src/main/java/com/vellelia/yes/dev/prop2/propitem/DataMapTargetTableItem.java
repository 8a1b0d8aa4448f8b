/*
 * Holds table-key choices filled from outside through addItem; getItemList returns them unchanged
 * whatever property object is passed.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataMapTargetTableItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	
	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;		
	}
	
	/**
	 * Key and caption are both the table key; duplicates are not checked, so adding a key twice
	 * lists it twice.
	 */
	public void addItem(String tableKey) {
		items.add(new KeyCaptionPair(tableKey, tableKey));
	}
}
