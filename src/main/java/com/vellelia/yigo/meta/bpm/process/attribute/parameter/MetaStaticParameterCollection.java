/*
 * Keeps the static parameters of a source in order and turns them into JSON and back. When the
 * definition is read, createChildMetaElement makes a parameter only for the static parameter tag
 * and returns null for any other tag. toJSON and fromJSON trade the same three fields, so a
 * collection written by toJSON and read into an empty collection gives the same parameters in the
 * same order.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.parameter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fixed parameters of a participator source.
 */
public class MetaStaticParameterCollection extends MetaBasicParameterCollection {

	public static final String TAG_NAME = "StaticParameterCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStaticParameterCollection();
	}

	/**
	 * The parameters of a static collection are all static ones.
	 */
	@Override
	public MetaStaticParameter get(int index) {
		return (MetaStaticParameter) super.get(index);
	}

	/**
	 * {"items": [{"fieldKey", "dataType", "formula"}, ...]}, in order.
	 */
	@Override
	public JSONObject toJSON() {
		JSONArray items = new JSONArray();
		for (MetaBasicParameter parameter : this) {
			// Throws ClassCastException if a parameter of another kind was added to this
			// collection.
			MetaStaticParameter p = (MetaStaticParameter) parameter;
			JSONObject item = new JSONObject();
			item.put("fieldKey", p.getFieldKey());
			item.put("dataType", p.getDataType());
			item.put("formula", p.getFormula());
			items.put(item);
		}
		JSONObject json = new JSONObject();
		json.put("items", items);
		return json;
	}

	/**
	 * Adds the parameters of a JSON object written by toJSON.
	 */
	@Override
	public void fromJSON(JSONObject json) {
		// optJSONArray gives null when "items" is missing or is not an array, and the collection
		// is then left unchanged instead of failing.
		JSONArray items = json.optJSONArray("items");
		if (items == null) {
			return;
		}
		// Items are appended after any existing ones, so reading the same JSON twice into one
		// collection doubles them. A key missing from an item becomes "" or 0 through optString
		// and optInt, and an element that is not an object makes getJSONObject throw.
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			MetaStaticParameter p = new MetaStaticParameter();
			p.setFieldKey(item.optString("fieldKey"));
			p.setDataType(item.optInt("dataType"));
			p.setFormula(item.optString("formula"));
			add(p);
		}
	}

	@Override
	protected MetaBasicParameter createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaStaticParameter.TAG_NAME) ? new MetaStaticParameter() : null;
	}
}
