/*
 * Provides the horizontal-alignment choices Center, Left and Right as key/caption pairs, with
 * captions read from the Form string table at construction. getInstance lazily creates one shared
 * instance through the no-argument constructor.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class HAlignmentItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public HAlignmentItem() {
		this(true);
	}

	/**
	 * When isComponent is true, an empty-key default entry goes first, so a component can leave
	 * the alignment unset.
	 */
	public HAlignmentItem(boolean isComponent) {
		if (isComponent) {
			items.add(new KeyCaptionPair("", StringTable.getString("Form", "DefaultMode")));
		}
		items.add(new KeyCaptionPair("Center", StringTable.getString("Form", "HAlignCenter")));
		items.add(new KeyCaptionPair("Left", StringTable.getString("Form", "HAlignLeft")));
		items.add(new KeyCaptionPair("Right", StringTable.getString("Form", "HAlignRight")));
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propertyObject) {
		return items;
	}

	private static HAlignmentItem instance = null;

	/**
	 * The shared instance uses the no-argument constructor and therefore includes the empty
	 * default entry.
	 */
	public static HAlignmentItem getInstance() {
		if (instance == null) {
			instance = new HAlignmentItem();
		}
		return instance;
	}
}
