/*
 * Offers six image scale modes as fixed choices. Each key equals its caption, so these labels are
 * not taken from the string table.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ImageScaleTypeItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections
			.observableArrayList();

	/**
	 * Entries appear in the order added. For example, choosing the caption "Fit_XY" yields the key
	 * "Fit_XY".
	 */
	public ImageScaleTypeItem() {
		items.add(new KeyCaptionPair("Center", "Center"));
		items.add(new KeyCaptionPair("Fit_XY", "Fit_XY"));
		items.add(new KeyCaptionPair("Fit_Start", "Fit_Start"));
		items.add(new KeyCaptionPair("Fit_Center", "Fit_Center"));
		items.add(new KeyCaptionPair("Fit_End", "Fit_End"));
		items.add(new KeyCaptionPair("Center_Crop", "Center_Crop"));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(
			IPropertyObject propertyObject) {
		return items;
	}

	private static ImageScaleTypeItem instance = null;

	/**
	 * Creates the shared instance lazily on the first call and reuses it afterwards.
	 */
	public static ImageScaleTypeItem getInstance() {
		if (instance == null) {
			instance = new ImageScaleTypeItem();
		}
		return instance;
	}
}
