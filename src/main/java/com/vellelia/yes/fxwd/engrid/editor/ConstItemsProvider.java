/*
 * Items provider over a fixed table. Each row becomes a combo item pairing row[0] as the value
 * with row[1] as the text, kept in table order. getText finds a value's text by linear search, and
 * equals treats two nulls as equal.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.model.EnComboItem;

import java.util.ArrayList;
import java.util.Iterator;

public class ConstItemsProvider implements IItemsProvider<EnComboItem> {
	private ArrayList<EnComboItem> items = null;

	public ConstItemsProvider(Object[][] vItems) {
		this.items = new ArrayList<EnComboItem>();
		int size = vItems.length;
		for (int i = 0; i < size; i++) {
			Object[] v = vItems[i];
			Object value = v[0];
			// The second column must be a String or the cast throws, and each row needs at least
			// two entries.
			String text = (String) v[1];
			EnComboItem item = new EnComboItem(value, text);
			items.add(item);
		}
	}

	@Override
	public ArrayList<EnComboItem> getItems() {
		return items;
	}

	@Override
	public String getText(Object value) {
		// Stays empty when no item has the value; if several items match, the first wins.
		String text = "";
		EnComboItem item = null;
		Iterator<EnComboItem> it = items.iterator();
		while (it.hasNext()) {
			item = it.next();
			if (item.getValue().equals(value)) {
				text = item.getText();
				break;
			}
		}
		return text;
	}

	@Override
	public Object getValue(EnComboItem o) {
		return o.getValue();
	}

	@Override
	public boolean equals(Object v1, Object v2) {
		boolean result = false;
		if (v1 == null && v2 == null) {
			result = true;
		} else if (v1 == null || v2 == null) {
			result = false;
		} else {
			result = v1.equals(v2);
		}
		return result;
	}

}
