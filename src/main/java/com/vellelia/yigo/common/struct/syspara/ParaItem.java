/*
 * Holds one parameter's key, caption and value and converts them to and from a flat JSON object.
 */
package com.vellelia.yigo.common.struct.syspara;

import org.json.JSONObject;

/**
 * One system parameter: its key, caption and value.
 */
public class ParaItem {

	private String key;

	private String caption;

	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("key", key);
		json.put("caption", caption);
		// org.json's put leaves out a field whose value is null, so unset fields are absent from
		// the JSON.
		json.put("value", value);
		return json;
	}

	public void fromJSON(JSONObject json) {
		// A missing field reads back as null, matching an unset field.
		key = json.optString("key", null);
		caption = json.optString("caption", null);
		value = json.optString("value", null);
	}
}
