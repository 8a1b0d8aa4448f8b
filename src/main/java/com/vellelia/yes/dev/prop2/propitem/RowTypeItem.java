/*
 * Fixed list of five grid row types, Fix, Detail, Group, Total and TreeRow. Each is paired with a
 * caption from the Form string table when the instance is built.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RowTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public RowTypeItem() {
		// List order follows these calls, so Fix is at index zero. The keys are fixed strings and
		// only the captions are localized.
		items.add(new KeyCaptionPair("Fix", StringTable.getString("Form", "GridRowTypeFix"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Detail", StringTable.getString("Form", "GridRowTypeDetail"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Group", StringTable.getString("Form", "GridRowTypeGroup"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Total", StringTable.getString("Form", "GridRowTypeTotal")));  //$NON-NLS-1$//$NON-NLS-2$
		items.add(new KeyCaptionPair("TreeRow", StringTable.getString("Form", "GridRowTypeTreeRow"))); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * Returns the same list on every call; propObj is ignored.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
