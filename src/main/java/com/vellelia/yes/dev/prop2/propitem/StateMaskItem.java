/*
 * Fixed state mask choices, Enable, Disable and Discard, captioned from the Form string table once
 * at construction.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class StateMaskItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public StateMaskItem() {
		// The Enable caption is read from the DictStateEnable entry, while the other two use
		// entries named after their keys.
		items.add(new KeyCaptionPair("Enable", StringTable.getString("Form", "DictStateEnable"))); //$NON-NLS-1$//$NON-NLS-2$
		items.add(new KeyCaptionPair("Disable", StringTable.getString("Form", "Disable"))); //$NON-NLS-1$//$NON-NLS-2$
		items.add(new KeyCaptionPair("Discard", StringTable.getString("Form", "Discard"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Returns the same list on every call.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
