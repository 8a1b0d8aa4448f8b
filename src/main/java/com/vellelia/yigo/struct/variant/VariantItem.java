package com.vellelia.yigo.struct.variant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a form variant says for one component and one kind of formula: its values, and whether
 * they are added to the form's own (Variant.addition) or replace them (Variant.replace).
 */
public class VariantItem {

	private int option = Variant.replace;

	private List<String> values = new ArrayList<String>();

	public VariantItem() {
	}

	public VariantItem(JSONObject jsonObj) {
		// A missing option means replace.
		this.option = jsonObj.optInt("option", Variant.replace);
		JSONArray array = jsonObj.optJSONArray("values");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				values.add(array.optString(i, null));
			}
		} else if (jsonObj.has("value")) {
			values.add(jsonObj.optString("value", null));
		}
	}

	public int getOption() {
		return option;
	}

	public List<String> getValues() {
		return values;
	}

	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("option", option);
		jsonObj.put("values", new JSONArray(values));
		return jsonObj;
	}
}
