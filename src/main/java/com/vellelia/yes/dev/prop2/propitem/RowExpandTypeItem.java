/*
 * Fixed choices for how a grid cell expands into rows, keyed Dict, Query and Formula. Captions
 * come from the Form string table and are built once per instance.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RowExpandTypeItem extends IPropertyItem {
	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();

	public RowExpandTypeItem() {
		items.add(new KeyCaptionPair("Dict", StringTable.getString("Form", "GridCellRowExpandTypeDict")));  //$NON-NLS-1$//$NON-NLS-2$
		items.add(new KeyCaptionPair("Query", StringTable.getString("Form", "GridCellRowExpandTypeQuery"))); //$NON-NLS-1$//$NON-NLS-2$
		items.add(new KeyCaptionPair("Formula", StringTable.getString("Form", "GridCellRowExpandTypeFormula"))); //$NON-NLS-1$//$NON-NLS-2$
	}
	
	/**
	 * Returns the same list object each time without copying, so a caller that modifies it changes
	 * what later calls see.
	 */
	public ObservableList<KeyCaptionPair> getItemList(IPropertyObject propObj) {
		return items;
	}

}
