/*
 * Fixed source type choices, Data, Resource and URL, paired with Form string table captions in the
 * constructor. The list is returned unchanged on every request.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SourceTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public SourceTypeItem() {
		items.add(new KeyCaptionPair("Data", StringTable.getString("Form", "SourceTypeData"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Resource", StringTable.getString("Form", "SourceTypeResource"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("URL", StringTable.getString("Form", "SourceTypeURL")));  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * The argument is unused, and the shared list is returned as is.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
