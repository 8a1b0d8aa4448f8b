package com.vellelia.yes.design.basis.prop.editor.impl;

import com.vellelia.yes.design.basis.struct.BaseComboItem;

import java.util.List;

import org.controlsfx.control.CheckComboBox;

/**
 * Check list of CheckListBoxEditor; its value is the checked items' values joined by commas, e.g.
 * "A,C", or "" when none is checked.
 */
public class impl_CheckListBox<T> extends CheckComboBox<BaseComboItem<T>> {

	public impl_CheckListBox() {
		// Lets the control widen to fill the property row.
		setMaxWidth(Double.MAX_VALUE);
	}

	/**
	 * Checks the items whose values are named in the comma separated text; unknown values are
	 * skipped.
	 */
	public void setSelectedValue(String value) {
		// Checks are cleared first, so null or "" leaves nothing checked.
		getCheckModel().clearChecks();
		if (value == null || value.isEmpty()) {
			return;
		}
		// Values match exactly on toString, with no trimming: "A, C" checks only "A".
		for (String v : value.split(",")) {
			for (BaseComboItem<T> item : getItems()) {
				if (item.getValue() != null && item.getValue().toString().equals(v)) {
					getCheckModel().check(item);
				}
			}
		}
	}

	public String getValue() {
		List<BaseComboItem<T>> list = getCheckModel().getCheckedItems();
		StringBuilder sb = new StringBuilder();
		for (BaseComboItem<T> item : list) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			// A null value adds an empty entry, so "A,,C" can come out.
			sb.append(item.getValue() == null ? "" : item.getValue().toString());
		}
		return sb.toString();
	}
}
