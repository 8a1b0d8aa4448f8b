package com.vellelia.yigo.common.struct;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ordered list of value/caption pairs, written to JSON as {"items": [{"value", "caption"}...]}.
 */
public class PairItemList implements Iterable<PairItem>, JSONSerializable {

	private final List<PairItem> items = new ArrayList<PairItem>();

	public PairItemList() {
	}

	public void add(PairItem item) {
		items.add(item);
	}

	public void add(Object value, String caption) {
		items.add(new PairItem(value, caption));
	}

	public PairItem get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	@Override
	public Iterator<PairItem> iterator() {
		return items.iterator();
	}

	/**
	 * An empty list gives {"items": []}.
	 */
	public JSONObject toJSON() {
		JSONArray array = new JSONArray();
		for (PairItem item : items) {
			array.put(item.toJSON());
		}
		JSONObject json = new JSONObject();
		json.put("items", array);
		return json;
	}

	/** Replaces the items by those of the JSON's "items" array (none when it is missing). */
	public void fromJSON(JSONObject json) {
		// Cleared first, so the result replaces the old items even when "items" is missing.
		items.clear();
		JSONArray array = json.optJSONArray("items");
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			PairItem item = new PairItem();
			// getJSONObject throws a JSONException when an array element is not an object.
			item.fromJSON(array.getJSONObject(i));
			items.add(item);
		}
	}
}
