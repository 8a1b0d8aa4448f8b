package com.vellelia.yes.common.struct;

import org.json.JSONObject;

/**
 * An item of a combo box: the value stored and the caption shown.
 */
public class ComboBoxItem {

	private String value;

	private String caption;

	public ComboBoxItem(String value, String caption) {
		this.value = value;
		this.caption = caption;
	}

	public String getValue() {
		return value;
	}

	/** The key the item is known by: its value. */
	public String getKey() {
		return value;
	}

	public String getCaption() {
		return caption;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// With org.json, putting null removes the key, so a null value or caption is left out of
		// the JSON.
		json.put("value", value);
		json.put("caption", caption);
		return json;
	}

	@Override
	public String toString() {
		// Where the item is shown as text, the caption appears.
		return caption;
	}
}
