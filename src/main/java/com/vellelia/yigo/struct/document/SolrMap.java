/*
 * Carries query state as a name-to-value map that is written to a JSON object and read back from
 * one, keeping null values through the round trip.
 */
package com.vellelia.yigo.struct.document;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The state of a full-text search query carried from page to page, by name.
 */
public class SolrMap extends HashMap<String, Object> implements JSONSerializable {

	private static final long serialVersionUID = 1L;

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		for (java.util.Map.Entry<String, Object> e : entrySet()) {
			// Putting null into a JSONObject drops the key, so null values go in as
			// JSONObject.NULL.
			jsonObj.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
		}
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		// Clearing first leaves exactly the keys the JSON holds.
		clear();
		Iterator<String> it = jsonObj.keys();
		while (it.hasNext()) {
			String key = it.next();
			Object value = jsonObj.get(key);
			put(key, JSONObject.NULL.equals(value) ? null : value);
		}
	}
}
