/*
 * Supplies combo items for a multi-select grid editor, mapping comma-separated value lists to
 * display text and comparing values null-safely.
 */
package com.vellelia.yes.dev.fxext.engrid;

import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.fxwd.engrid.editor.IItemsProvider;

import java.util.ArrayList;
import java.util.List;

public class CheckListBoxItemsProvider implements IItemsProvider<ComboItem> {
	private ArrayList<ComboItem> items = null;

	public CheckListBoxItemsProvider(List<ComboItem> cbxItems) {
		super();
		// Copies the caller's list, so later changes to it are not seen; getItems returns this
		// internal list itself.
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
		// Each token is matched exactly against each item value's toString, so a space after a
		// comma stops a match, and unknown tokens are skipped: with items 1=A and 2=B, the value
		// 2,3,1 gives B,A.
		String[] vls = value.toString().split(",");
		for (int i = 0; i < vls.length; i++) {
			String vl = vls[i];
			for (int j = 0; j < items.size(); j++) {
				ComboItem ci1 = items.get(j);
				if (ci1.getValue().toString().equals(vl)) {
					keyValue += ci1.getText() + ",";
					break;
				}
			}
		}
		if (keyValue.length() == 0) {
			return "";
		} else {
			// Drops the trailing comma left by the loop.
			return keyValue.substring(0, keyValue.length() - 1);
		}
	}

	@Override
	public Object getValue(ComboItem item) {
		return item.getValue();
	}

	public boolean equals(Object oldValue, Object newValue) {
		boolean equals = false;

		if (oldValue == null && newValue == null) {
			equals = true;
		} else if (oldValue != null && newValue != null) {
			equals = oldValue.equals(newValue);
		}

		return equals;
	}
}
