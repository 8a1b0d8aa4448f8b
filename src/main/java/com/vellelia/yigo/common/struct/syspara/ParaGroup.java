/*
 * Holds one named group of parameter items, keyed by item key in insertion order, and converts it
 * to and from a JSON object with key, caption and an items array.
 */
package com.vellelia.yigo.common.struct.syspara;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named group of system parameters, keyed by parameter key in the order added.
 */
public class ParaGroup extends LinkedHashMap<String, ParaItem> {

	private static final long serialVersionUID = 1L;

	private String key;

	private String caption;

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

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("key", key);
		json.put("caption", caption);
		JSONArray items = new JSONArray();
		for (ParaItem item : values()) {
			items.put(item.toJSON());
		}
		json.put("items", items);
		return json;
	}

	public void fromJSON(JSONObject json) {
		// Clears first, so reading replaces the group's items rather than merging them.
		clear();
		key = json.optString("key", null);
		caption = json.optString("caption", null);
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				ParaItem item = new ParaItem();
				item.fromJSON(items.getJSONObject(i));
				// An item whose key repeats an earlier one replaces it but keeps the earlier
				// position.
				put(item.getKey(), item);
			}
		}
	}
}
