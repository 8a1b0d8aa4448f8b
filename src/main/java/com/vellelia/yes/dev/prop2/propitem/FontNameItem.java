/*
 * Offers every font family reported by JavaFX as a choice, using the family name as both key and
 * caption.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.text.Font;

public class FontNameItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> fontNameItems = FXCollections.observableArrayList();
	private static FontNameItem instance = null;
	
	/**
	 * The family list is read once here; fonts installed later do not appear in this instance.
	 */
	public FontNameItem() {
		List<String> fontFamilies = Font.getFamilies();
		String fontFamily = null;
		Iterator<String> itFontFamily = fontFamilies.iterator();
		while (itFontFamily.hasNext()) {
			fontFamily = itFontFamily.next();
			fontNameItems.add(new KeyCaptionPair(fontFamily, fontFamily));
		}
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return fontNameItems;
	}

	/**
	 * Creates the shared instance on the first call and returns it afterwards; the public
	 * constructor still allows separate instances.
	 */
	public static FontNameItem getInstance() {
		if (instance == null) {
			instance = new FontNameItem();
		}
		return instance;
	}

}
