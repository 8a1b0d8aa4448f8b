/*
 * Holds one value with its caption, and writes them to and reads them from JSON under the keys
 * "value" and "caption".
 */
package com.vellelia.yigo.common.struct;

import org.json.JSONObject;

/**
 * A value with the caption it is shown under.
 */
public class PairItem implements IPairItem {

	private Object value;

	private String caption;

	public PairItem() {
	}

	public PairItem(Object value, String caption) {
		this.value = value;
		this.caption = caption;
	}

	@Override
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// A null value is stored as JSONObject.NULL so the "value" key stays present; a null
		// caption leaves "caption" out.
		json.put("value", value == null ? JSONObject.NULL : value);
		json.put("caption", caption);
		return json;
	}

	public void fromJSON(JSONObject json) {
		Object v = json.opt("value");
		// JSONObject.NULL reads back as null, undoing toJSON; a missing caption gives null.
		value = v == JSONObject.NULL ? null : v;
		caption = json.optString("caption", null);
	}
}
