/*
 * Fixed list of three rounding choices, filled once in the constructor with localized captions
 * looked up from the Form string table. Every call returns the same list instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RoundingModeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public RoundingModeItem() {
		// The keys are fixed strings; only the captions depend on the string table, and they are
		// read once at construction.
		items.add(new KeyCaptionPair("ROUND_UP", StringTable.getString("Form", "RoundUP"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("ROUND_DOWN", StringTable.getString("Form", "RoundDown"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("HALF_UP", StringTable.getString("Form", "HalfUP"))); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}
}
