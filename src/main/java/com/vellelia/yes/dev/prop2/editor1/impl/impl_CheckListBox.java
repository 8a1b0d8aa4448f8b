package com.vellelia.yes.dev.prop2.editor1.impl;

import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;

import java.util.List;

import org.controlsfx.control.CheckComboBox;

/**
 * Check list of CheckListBoxEditor; its value is the checked items' keys joined by commas, e.g.
 * "A,C", or "" when none is checked.
 */
public class impl_CheckListBox extends CheckComboBox<KeyCaptionPair> {

	public impl_CheckListBox() {
		setMaxWidth(Double.MAX_VALUE);
	}

	/**
	 * Checks the items whose keys are named in the comma separated text; unknown keys are skipped.
	 */
	public void setSelectedValue(String value) {
		// Earlier checks are cleared first, so a null or empty value leaves nothing checked.
		getCheckModel().clearChecks();
		if (value == null || value.isEmpty()) {
			return;
		}
		// Keys match exactly, with no trimming, so "A, C" checks only A. Every item whose key
		// matches is checked.
		for (String v : value.split(",")) {
			for (KeyCaptionPair item : getItems()) {
				if (item.getKey() != null && item.getKey().equals(v)) {
					getCheckModel().check(item);
				}
			}
		}
	}

	public String getValue() {
		List<KeyCaptionPair> list = getCheckModel().getCheckedItems();
		StringBuilder sb = new StringBuilder();
		for (KeyCaptionPair item : list) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			// A null key is written as empty text, so its comma still appears, e.g. "A,,C".
			sb.append(item.getKey() == null ? "" : item.getKey());
		}
		return sb.toString();
	}
}
