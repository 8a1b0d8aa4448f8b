/*
 * Holds a built enable structure in three views: the ordered list of top-level items and sets, a
 * map from each referenced key to the items it affects, and a map from a panel key to the items
 * placed under it. EnableTreeBuilder fills all three and calls sortAffect last; toJSON then emits
 * them as affectItems, panelItems and items.
 */
package com.vellelia.yes.view.uistruct.enable;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnableTree {
	private ArrayList<IExprItemObject> itemArray = null;
	
	/**
	 * Keyed by identifier or dependency key; the builder creates each value with a source equal to
	 * its key, and toJSON uses getSource as the JSON property name.
	 */
	private HashMap<String, EnableAffectItemSet> affectMap = null;
	private HashMap<String, List<IExprItemObject>> panelMap = null;
	
	public EnableTree() {
		itemArray = new ArrayList<IExprItemObject>();
		affectMap = new HashMap<String, EnableAffectItemSet>();
		panelMap = StringHashMap.newInstance();
	}

	public ArrayList<IExprItemObject> getItemArray() {
		return itemArray;
	}

	public HashMap<String, EnableAffectItemSet> getAffectMap() {
		return affectMap;
	}

	public void add(IExprItemObject obj) {
		itemArray.add(obj);
	}

	public int size() {
		return itemArray.size();
	}

	public IExprItemObject get(int index) {
		return itemArray.get(index);
	}

	public Iterator<IExprItemObject> iterator() {
		return itemArray.iterator();
	}

	public void addAffect(String key, EnableAffectItemSet obj) {
		// A null or empty key is never stored, and getAffect returns null for it.
		if (key == null || key.isEmpty()) {
			return;
		}
		affectMap.put(key, obj);
	}

	public EnableAffectItemSet getAffect(String key) {
		if (key == null || key.isEmpty()) {
			return null;
		}
		return affectMap.get(key);
	}
	
	/**
	 * Must run after every item is registered, since each sort groups only the entries present at
	 * that moment.
	 */
	public void sortAffect() {
		for (Map.Entry<String, EnableAffectItemSet> entry : this.affectMap.entrySet()) {
			entry.getValue().sort();
		}
	}
	
	/**
	 * Creates the panel's list on first use; no duplicate check is made, so an item added twice
	 * appears twice.
	 */
	public void addPanelItem(String panel, IExprItemObject obj) {
		List<IExprItemObject> itemList = this.panelMap.get(panel);
		if (itemList == null) {
			itemList = new ArrayList<IExprItemObject>();
			this.panelMap.put(panel, itemList);
		}
		itemList.add(obj);
	}
	
	public JSONObject toJSON() {
		JSONObject jsonObject = new JSONObject();
		JSONObject affectItems = new JSONObject();
		// Key order in the output follows HashMap iteration, not insertion.
		for (EnableAffectItemSet set : affectMap.values()) {
			JSONArray jsonArray = new JSONArray();
			for (IExprItemObject item : set.getArray()) {
				jsonArray.put(item.toJSON());
			}
			affectItems.put(set.getSource(), jsonArray);
		}
		jsonObject.put("affectItems", affectItems);
		if (panelMap != null) {
			JSONObject panelItems = new JSONObject();
			for (Map.Entry<String, List<IExprItemObject>> entry : panelMap.entrySet()) {
				JSONArray jsonArray = new JSONArray();
				for (IExprItemObject item : entry.getValue()) {
					jsonArray.put(item.toJSON());
				}
				panelItems.put(entry.getKey(), jsonArray);
			}
			jsonObject.put("panelItems", panelItems);
		}
		JSONArray jsonArray = new JSONArray();
		for (IExprItemObject item : itemArray) {
			jsonArray.put(item.toJSON());
		}
		jsonObject.put("items", jsonArray);
		return jsonObject;
	}
}
