/*
 * Holds a form's visibility structure in four parts: a top-level item list, a map from source key
 * to the VisibleAffectItemSet it affects, item lists per panel key, and grid row items by row key,
 * plus a list of keys marked not visible. Callers fill it through add, addAffect, addPanelItem and
 * put, then call sortAffect before toJSON so affected column items come out grouped. toJSON writes
 * all parts, with "rowItems" present only after at least one row item was put.
 */
package com.vellelia.yes.view.uistruct.visible;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisibleTree {
	private ArrayList<IExprItemObject> itemArray = null;
	private HashMap<String, VisibleAffectItemSet> affectMap = null;
	private HashMap<String, List<IExprItemObject>> panelMap = null;
	/**
	 * Created lazily by put, so it stays null, and getRowMap returns null, while there are no
	 * rows.
	 */
	private HashMap<String, VisibleItem> rowMap = null;
	
	/**
	 * containsUnVisible tests membership with a linear scan of this list.
	 */
	private List<String> unVisibleKeys = new ArrayList<String>();
	
	public VisibleTree() {
		this.itemArray = new ArrayList<IExprItemObject>();
		this.panelMap = StringHashMap.newInstance();
		this.affectMap = StringHashMap.newInstance();
	}
	
	public ArrayList<IExprItemObject> getItemArray(){
		return this.itemArray;
	}
	public void put(String key, VisibleItem item) {
		if (this.rowMap == null) {
			this.rowMap = StringHashMap.newInstance();
		}
		this.rowMap.put(key, item);
	}
	
	public void setUnVisibleKeys(List<String> keys) {
		// Null becomes an empty list so containsUnVisible never meets null; a non-null list is
		// stored by reference, so the caller's later changes show here.
		this.unVisibleKeys = keys == null ? new ArrayList<String>() : keys;
	}
	
	public List<String> getUnVisibleKeys() {
		return this.unVisibleKeys;
	}
	
	public boolean containsUnVisible(String key) {
		return this.unVisibleKeys.contains(key);
	}
	
	public HashMap<String, VisibleItem> getRowMap(){
		return this.rowMap;
	}
	
	/**
	 * The row items of the grid, by row key; null when the grid has none.
	 */
	public HashMap<String, VisibleItem> getGridRowMap(String gridKey) {
		if (this.rowMap == null) {
			return null;
		}
		HashMap<String, VisibleItem> map = null;
		// A linear pass over the rows of every grid, since all rows share one map.
		for (Map.Entry<String, VisibleItem> entry : this.rowMap.entrySet()) {
			if (entry.getValue().getSource().equals(gridKey)) {
				if (map == null) {
					map = StringHashMap.newInstance();
				}
				map.put(entry.getKey(), entry.getValue());
			}
		}
		return map;
	}
	
	public VisibleItem getRowItem(String gridKey, String rowKey) {
		// Row keys share one map across grids, so a key whose row belongs to another grid yields
		// null rather than that row.
		VisibleItem item = this.rowMap == null ? null : this.rowMap.get(rowKey);
		return item != null && item.getSource().equals(gridKey) ? item : null;
	}
	
	public HashMap<String, VisibleAffectItemSet> getAffectMap(){
		return this.affectMap;
	}
	
	public void add(IExprItemObject item){
		this.itemArray.add(item);
	}
	
	public int size() {
		return this.itemArray.size();
	}
	
	public IExprItemObject get(int i) {
		return this.itemArray.get(i);
	}
	
	public Iterator<IExprItemObject> iterator() {
		return this.itemArray.iterator();
	}

	public void addAffect(String source, VisibleAffectItemSet item) {
		// Null or empty sources are dropped silently, and a second set for the same source
		// replaces the first.
		if (source == null || source.isEmpty()) return;
		this.affectMap.put(source, item);
	}
	
	public VisibleAffectItemSet getAffect(String source) {
		if (source == null || source.isEmpty())  return null;
		return this.affectMap.get(source);
	}
	
	/**
	 * Must run at most once, since each set's sort accepts only VisibleItem elements.
	 */
	public void sortAffect() {
		for (Map.Entry<String, VisibleAffectItemSet> entry : this.affectMap.entrySet()) {
			entry.getValue().sort();
		}
	}
	
	public void addPanelItem(String panelKey, IExprItemObject item) {
		List<IExprItemObject> items = this.panelMap.get(panelKey);
		if (items == null) {
			items = new ArrayList<IExprItemObject>();
			this.panelMap.put(panelKey, items);
		}
		items.add(item);
	}
	
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		JSONObject affectItemsJSON = new JSONObject();
		// Keys come from each set's own source, not the map key; they match when the set was added
		// under its own source.
		for (VisibleAffectItemSet item : this.affectMap.values()) {
			JSONArray items = new JSONArray();
			for (IExprItemObject i : item.getArray()) {
				items.put(i.toJSON());
			}
			affectItemsJSON.put(item.getSource(), items);
		}
		json.put("affectItems", affectItemsJSON);
		
		if (this.rowMap != null) {
			JSONObject tables = new JSONObject();
			for (Map.Entry<String, VisibleItem> entry : this.rowMap.entrySet()) {
				tables.put(entry.getKey(), entry.getValue().toJSON());
			}
			json.put("rowItems", tables);
		}
		
		if (this.panelMap != null) {
			JSONObject panels = new JSONObject();
			for (Map.Entry<String, List<IExprItemObject>> entry : this.panelMap.entrySet()) {
				JSONArray items = new JSONArray();
				for (IExprItemObject i : entry.getValue()) {
					items.put(i.toJSON());
				}
				panels.put(entry.getKey(), items);
			}
			json.put("panelItems", panels);
		}
		
		JSONArray itemsJSON = new JSONArray();
		for (IExprItemObject item : this.itemArray) {
			itemsJSON.put(item.toJSON());
		}
		json.put("items", itemsJSON);
		return json;
	}
}
