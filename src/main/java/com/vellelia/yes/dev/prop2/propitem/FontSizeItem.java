/*
 * Offers font sizes 8 through 45 as choices, where each key and caption is the same number as
 * text.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class FontSizeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> fontSizeItems = FXCollections.observableArrayList();
	private static FontSizeItem instance = null;
	
	public FontSizeItem() {
		// The bound is inclusive, giving 38 entries from "8" to "45".
		for (int i = 8; i <= 45; i++) {
			fontSizeItems.add(new KeyCaptionPair(String.valueOf(i),String.valueOf(i)));
		}
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return fontSizeItems;
	}

	/**
	 * Returns one lazily created shared instance.
	 */
	public static FontSizeItem getInstance() {
		if (instance == null) {
			instance = new FontSizeItem();
		}
		return instance;
	}

}
