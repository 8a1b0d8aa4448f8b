/*
 * Fixed grid selection modes, Cell, Row and Range, with captions from the Form string table, built
 * once when the item is created.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SelectionModeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public SelectionModeItem() {
		items.add(new KeyCaptionPair("Cell", StringTable.getString("Form", "GridSelectionModeCell"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Row", StringTable.getString("Form", "GridSelectionModeRow"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Range", StringTable.getString("Form", "GridSelectionModeRange")));  //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * No filtering by property object takes place; the same three entries are returned each time.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
