package com.vellelia.yes.common.struct.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * A value made of several dimensions (column values), such as the key of a report row or cell.
 */
public class MultiDimValue {

	private final List<MultiDimNode> values = new ArrayList<MultiDimNode>();

	public void addValue(MultiDimNode node) {
		values.add(node);
	}

	public MultiDimNode getValue(int index) {
		return values.get(index);
	}

	public int size() {
		return values.size();
	}

	/** Equal when both hold equal nodes in the same order. */
	@Override
	public boolean equals(Object obj) {
		// Nodes are compared pairwise in order, so the same nodes in another order differ.
		return obj instanceof MultiDimValue && values.equals(((MultiDimValue) obj).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	public JSONArray toJSONArray() {
		JSONArray array = new JSONArray();
		for (MultiDimNode node : values) {
			array.put(node.toJSON());
		}
		return array;
	}

	/** Replaces the nodes by those of the array; null leaves the value empty. */
	public void fromJSONArray(JSONArray array) {
		// Cleared first, so a null array leaves the value empty rather than unchanged.
		values.clear();
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			MultiDimNode node = new MultiDimNode();
			// getJSONObject throws JSONException for an element that is not an object.
			node.fromJSON(array.getJSONObject(i));
			values.add(node);
		}
	}
}
