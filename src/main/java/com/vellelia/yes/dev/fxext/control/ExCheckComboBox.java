/*
 * Lets the user check several items from a drop-down list and exchanges the checked items as text.
 * Text is matched to the list items by item value, ignoring case. The editor value is a "|"-joined
 * string that setEditorValue splits again. getSelectItems splits on commas instead. The combo box
 * under the control exists only once a CheckComboBoxSkin is installed.
 */
package com.vellelia.yes.dev.fxext.control;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.fxext.control.IExEditor;
import com.vellelia.yes.fxwd.checklistbox.CheckComboBox;
import com.vellelia.yes.fxwd.checklistbox.CheckComboBoxSkin;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.ComboBox;

public class ExCheckComboBox extends CheckComboBox<ComboBoxItem> implements IExEditor {

	/**
	 * Replaces the whole item list, so items that were checked but are not in the new list are no
	 * longer offered.
	 */
	public void setComboBoxItems(List<ComboBoxItem> items) {
		this.getItems().clear();
		this.getItems().addAll(items);
	}

	/**
	 * This method only adds checks, so items checked earlier stay checked. A null or empty list is
	 * the only way it clears all checks.
	 */
	public void setValue(List<ComboBoxItem> values) {
		if (values != null && values.size() > 0) {
			for (ComboBoxItem item : values) {
				this.getCheckModel().check(item);
			}
		} else {
			this.getCheckModel().clearChecks();
		}
	}

	/**
	 * Returns the first item whose value equals the text, ignoring case, or null when none
	 * matches. For example, "ab" finds an item with the value "AB".
	 */
	private ComboBoxItem getItemByValue(String value) {
		ComboBoxItem item;
		int index, count;
		for (index = 0, count = this.getItems().size(); index < count; index++) {
			item = this.getItems().get(index);
			if (item.getValue().equalsIgnoreCase(value)) {
				return item;
			}
		}
		return null;
	}

	public ArrayList<ComboBoxItem> getSelectItems(String value) {
		ArrayList<ComboBoxItem> selectedItems = new ArrayList<ComboBoxItem>();
		if (!StringUtil.isBlankOrNull(value)) {
			ComboBoxItem item;
			// Splits on commas and silently drops values with no matching item. For example,
			// "a,zz,b" gives the items for a and b.
			String[] values = value.split(",");
			for (int i = 0; i < values.length; i++) {
				if ((item = getItemByValue(values[i])) != null) {
					selectedItems.add(item);
				}
			}
		}
		return selectedItems;
	}

	@Override
	public void requestFocus() {
		CheckComboBoxSkin skin;
		// Before a skin is installed, the skin is null and focus is not requested.
		if ((skin = (CheckComboBoxSkin) this.getSkin()) != null) {
			skin.getComboBox().requestFocus();
		}
	}

	public ComboBox<ComboBoxItem> getComboBox() {
		CheckComboBoxSkin skin;
		if ((skin = (CheckComboBoxSkin) this.getSkin()) != null) {
			return skin.getComboBox();
		}
		return null;
	}

	public void setEditorValue(Object value) {
		ArrayList<ComboBoxItem> items = new ArrayList<ComboBoxItem>();
		if (value instanceof String) {
			// The "|" is escaped because split takes a regular expression. Any value that is not a
			// String gives an empty list, and setValue then clears all checks.
			String[] values = ((String) value).split("\\|");
			ComboBoxItem comboBoxItem;
			for (String string : values) {
				if ((comboBoxItem = getItemByValue(string)) != null) {
					items.add(comboBoxItem);
				}
			}
		}
		setValue(items);
	}

	/**
	 * Joins with "|" as setEditorValue splits on "|", so a value read here parses back as the same
	 * items.
	 */
	@Override
	public Object getEditorValue() {
		List<ComboBoxItem> selectedItems;
		if ((selectedItems = this.getCheckModel().getCheckedItems()) == null) {
			return "";
		}
		String value = "";
		for (ComboBoxItem item : selectedItems) {
			if (value.length() == 0) {
				value = item.getValue();
			} else {
				value += "|" + item.getValue();
			}
		}
		return value;
	}
}
