/*
 * Supplies combo items for a single-select grid editor, mapping a stored value to its item text
 * and comparing values null-safely.
 */
package com.vellelia.yes.dev.fxext.engrid;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.fxwd.engrid.editor.IItemsProvider;

import java.util.ArrayList;
import java.util.List;

public class ComboBoxItemsProvider implements IItemsProvider<ComboItem> {
	private ArrayList<ComboItem> items = null;

	public ComboBoxItemsProvider(List<ComboItem> cbxItems) {
		super();
		this.items = new ArrayList<ComboItem>();
		if (cbxItems != null && !cbxItems.isEmpty()) {
			this.items.addAll(cbxItems);
		}
	}

	public ArrayList<ComboItem> getItems() {
		return items;
	}

	public String getText(Object value) {
		String keyValue = "";
		for (ComboItem ci : items) {
			// Uses equals on the item value, so types must match: an Integer 1 does not match the
			// string 1; with no match the text is empty.
			if (ci.getValue().equals(value)) {
				keyValue = ci.getText();
				break;
			}
		}
		return keyValue;

		
	}

	@Override
	public Object getValue(ComboItem item) {
		return item.getValue();
	}

	public boolean equals(Object oldValue, Object newValue) {
		boolean equals = false;

		// Two nulls count as equal, a single null as unequal.
		if (oldValue == null && newValue == null) {
			equals = true;
		} else if (oldValue != null && newValue != null) {
			equals = oldValue.equals(newValue);
		}

		return equals;
	}
}
