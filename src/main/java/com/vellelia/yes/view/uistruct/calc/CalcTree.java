/*
 * Keeps the calculation items in insertion order, plus two maps keyed by a source field key. One
 * maps to the CalcAffectItemSet of items that field affects, the other to a plain list of affected
 * objects used for grids. sortAffect regroups each affect set's list items into CalcItemSets, and
 * toJSON writes whatever state the sets are in at that moment.
 */
package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalcTree implements Iterable<IExprItemObject> {
	
	private ArrayList<IExprItemObject> itemArray = null;
	
	private StringHashMap<CalcAffectItemSet> affectMap = null;
	
	private StringHashMap<List<IExprItemObject>> gridAffectMap = null;
	
	public CalcTree() {
		itemArray = new ArrayList<IExprItemObject>();
		affectMap = StringHashMap.newInstance();
		gridAffectMap = StringHashMap.newInstance();
	}
	
	public StringHashMap<CalcAffectItemSet> getAffectMap() {
		return this.affectMap;
	}
	
	public void add(IExprItemObject item) {
		this.itemArray.add(item);
	}
	
	public int size() {
		return this.itemArray.size();
	}
	
	public IExprItemObject get(int index) {
		return this.itemArray.get(index);
	}
	
	@Override
	public Iterator<IExprItemObject> iterator() {
		return this.itemArray.iterator();
	}
	
	public ArrayList<IExprItemObject> getItemArray() {
		return this.itemArray;
	}
	
	/**
	 * A null or empty source is skipped, and getAffect returns null for such keys, so they can
	 * never be stored or found.
	 */
	public void addAffect(String source, CalcAffectItemSet set) {
		if (source != null && !source.isEmpty()) {
			affectMap.put(source, set);
		}
	}
	
	public void addGridAffect(String source, List<IExprItemObject> objs) {
		if (source != null && !source.isEmpty()) {
			gridAffectMap.put(source, objs);
		}
	}
	
	public List<IExprItemObject> getGridAffect(String fieldKey) {
		if (fieldKey != null && !fieldKey.isEmpty()) {
			return gridAffectMap.get(fieldKey);
		}
		return null;
	}
	
	public CalcAffectItemSet getAffect(String fieldKey) {
		if (fieldKey != null && !fieldKey.isEmpty()) {
			return affectMap.get(fieldKey);
		}
		return null;
	}
	
	/**
	 * Call this once per set of contents. After a sort a set holds CalcItemSet objects, and a
	 * second sort would fail to cast them to CalcItem.
	 */
	public void sortAffect() {
		for (Map.Entry<String, CalcAffectItemSet> entry : affectMap.entrySet()) {
			entry.getValue().sort();
		}
	}
	
	/**
	 * "affectItems" is keyed by each set's own getSource rather than by its map key, and "items"
	 * lists the top-level items in insertion order.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		
		JSONObject affectObj = new JSONObject();
		for (CalcAffectItemSet set : affectMap.values()) {
			JSONArray array = new JSONArray();
			for (IExprItemObject obj : set.getArray()) {
				array.put(obj.toJSON());
			}
			affectObj.put(set.getSource(), array);
		}
		json.put("affectItems", affectObj);
		
		JSONArray array = new JSONArray();
		for (IExprItemObject item : this.itemArray) {
			array.put(item.toJSON());
		}
		json.put("items", array);
		
		return json;
	}

}
