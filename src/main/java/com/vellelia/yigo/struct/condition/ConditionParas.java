/*
 * Carries the query conditions of a condition form in two ordered lists, plain items and advanced
 * (grid) items, and moves them to and from JSON. The transed flag is not written by toJSON and is
 * cleared by fromJSON, so conditions read from JSON always count as not yet expanded, and every
 * plain item read becomes a TranformConditionItem.
 */
package com.vellelia.yigo.struct.condition;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The query conditions a condition form sends with a load: its plain condition items and its
 * advanced (grid) items, and whether the server has already expanded the items from their
 * condition definitions.
 */
public class ConditionParas implements JSONSerializable {

	private String conditionFormKey = "";

	private ArrayList<ConditionItem> items = new ArrayList<ConditionItem>();

	private ArrayList<CompConditionItem> highItems = new ArrayList<CompConditionItem>();

	private boolean transed = false;

	public String getConditionFormKey() {
		return conditionFormKey;
	}

	public void setConditionFormKey(String conditionFormKey) {
		this.conditionFormKey = conditionFormKey;
	}

	public void add(ConditionItem item) {
		items.add(item);
	}

	public ConditionItem get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public void addHighItem(CompConditionItem item) {
		highItems.add(item);
	}

	/**
	 * Takes indexes from 0 up to getHighItemsSize() - 1; any other index makes the list throw.
	 */
	public CompConditionItem getHighItem(int index) {
		return highItems.get(index);
	}

	public int getHighItemsSize() {
		return highItems.size();
	}

	public boolean isTransed() {
		return transed;
	}

	public void setTransed(boolean transed) {
		this.transed = transed;
	}

	/**
	 * Drops every item; the condition form key stays.
	 */
	public void clear() {
		items.clear();
		highItems.clear();
		transed = false;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("conditionFormKey", conditionFormKey);
		JSONArray itemArray = new JSONArray();
		for (ConditionItem item : items) {
			itemArray.put(item.toJSON());
		}
		jsonObj.put("items", itemArray);
		JSONArray highArray = new JSONArray();
		for (CompConditionItem item : highItems) {
			highArray.put(item.toJSON());
		}
		jsonObj.put("highItems", highArray);
		return jsonObj;
	}

	public String toJSONString() {
		return toJSON().toString();
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		// Clearing first makes a second call replace the items instead of adding to them.
		clear();
		conditionFormKey = jsonObj.optString("conditionFormKey", "");
		JSONArray itemArray = jsonObj.optJSONArray("items");
		if (itemArray != null) {
			for (int i = 0; i < itemArray.length(); i++) {
				// Each plain item comes back as a TranformConditionItem, while advanced items stay
				// CompConditionItem with their sign, brackets and logical operator.
				TranformConditionItem item = new TranformConditionItem();
				item.fromJSON(itemArray.getJSONObject(i));
				items.add(item);
			}
		}
		JSONArray highArray = jsonObj.optJSONArray("highItems");
		if (highArray != null) {
			for (int i = 0; i < highArray.length(); i++) {
				CompConditionItem item = new CompConditionItem();
				item.fromJSON(highArray.getJSONObject(i));
				highItems.add(item);
			}
		}
	}
}
