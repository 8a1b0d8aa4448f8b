/*
 * Fixed screen orientation choices, unspecified, landscape and portrait, with lower-case keys.
 * Captions are looked up in the Form string table once in the constructor.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ScreenOrientationItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public ScreenOrientationItem() {
		items.add(new KeyCaptionPair("unspecified", StringTable.getString("Form", "Unspecified")));//$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("landscape", StringTable.getString("Form", "Landscape"))); //$NON-NLS-1$//$NON-NLS-2$ 
		items.add(new KeyCaptionPair("portrait", StringTable.getString("Form", "Portrait"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Returns the prebuilt list unchanged for any property object.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
