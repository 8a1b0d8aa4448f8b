/*
 * Keeps values in an insertion-ordered map, so JSON output and entry iteration follow the order
 * keys were set. toJSON and fromJSON turn Java null into JSON null and back. clone copies the map
 * but shares the value objects.
 */
package com.vellelia.yes.struct.dict;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One row of a dictionary item's table: its values by column key. A key not found as written is
 * looked up again ignoring case.
 */
public class ItemRow implements Serializable {

	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		Object value = values.get(key);
		// The containsKey check tells a key stored with null apart from an absent key. Only absent
		// keys trigger the case-insensitive scan, which returns the first match in insertion
		// order; for example, getValue("name") finds a value set under "Name".
		if (value == null && !values.containsKey(key)) {
			for (Map.Entry<String, Object> e : values.entrySet()) {
				if (e.getKey().equalsIgnoreCase(key)) {
					return e.getValue();
				}
			}
		}
		return value;
	}

	public Set<Map.Entry<String, Object>> getEntrySet() {
		return values.entrySet();
	}

	JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			jsonObj.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
		}
		return jsonObj;
	}

	static ItemRow fromJSON(JSONObject jsonObj) {
		ItemRow row = new ItemRow();
		for (String key : jsonObj.keySet()) {
			Object value = jsonObj.get(key);
			row.values.put(key, JSONObject.NULL.equals(value) ? null : value);
		}
		return row;
	}

	@Override
	public ItemRow clone() {
		ItemRow row = new ItemRow();
		row.values.putAll(values);
		return row;
	}
}
