/*
 * Fixed scroll behaviour choices, Visible, Scroll, Hidden and Auto, each paired with a caption
 * from the Form string table. The list is filled once in the constructor and shared by every call.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ScrollTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public ScrollTypeItem() {
		// List order follows these calls, so Visible is at index zero.
		items.add(new KeyCaptionPair("Visible", StringTable.getString("Form", "ScrollTypeVisible"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Scroll", StringTable.getString("Form", "ScrollTypeScroll"))); //$NON-NLS-1$ //$NON-NLS-2$
		items.add(new KeyCaptionPair("Hidden", StringTable.getString("Form", "ScrollTypeHidden")));  //$NON-NLS-1$//$NON-NLS-2$
		items.add(new KeyCaptionPair("Auto", StringTable.getString("Form", "ScrollTypeAuto"))); //$NON-NLS-1$ //$NON-NLS-2$

	}
	
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
