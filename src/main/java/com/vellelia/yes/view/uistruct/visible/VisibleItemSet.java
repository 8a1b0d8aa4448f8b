/*
 * Groups visibility items that share one source and reports object type 1 so consumers can tell it
 * from a single VisibleItem. VisibleAffectItemSet.sort builds these from consecutive column items,
 * and toJSON nests each member's own JSON under "items". A set has no content items, syntax tree
 * state or order of its own.
 */
package com.vellelia.yes.view.uistruct.visible;

import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisibleItemSet implements IExprItemObject, Iterable<VisibleItem> {
	private String source = "";
	private ArrayList<IExprItemObject> itemArray = null;
	
	public VisibleItemSet(String source) {
		this.source = source;
		this.itemArray = new ArrayList<IExprItemObject>();
	}

	public int getObjectType() {
		return 1;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}
	
	/**
	 * Accepts any IExprItemObject and keeps duplicates, unlike VisibleAffectItemSet.addItem.
	 */
	public void add(IExprItemObject item) {
		this.itemArray.add(item);
	}
	
	public int size() {
		return this.itemArray.size();
	}
	
	@SuppressWarnings("unchecked")
	public Iterator<VisibleItem> iterator() {
		// a set holds only items of its own kind
		return (Iterator<VisibleItem>) (Iterator<?>) this.itemArray.iterator();
	}
	
	public IExprItemObject get(int i) {
		return this.itemArray.get(i);
	}
	
	/**
	 * Returns null rather than an empty list, so callers must check before iterating.
	 */
	public List<Item> getItems() {
		return null;
	}

	public int getOrder() {
		return 0;
	}
	
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("source", this.source);
		json.put("objectType", 1);
		JSONArray jsonList = new JSONArray();
		for (IExprItemObject item : this.itemArray) {
			jsonList.put(item.toJSON());
		}
		json.put("items", jsonList);
		return json;
	}

	/**
	 * Setting tree-init does nothing and isTreeInit always returns false, so a set never reports
	 * an initialised tree.
	 */
	public void setTreeInit() {
		
	}

	public boolean isTreeInit() {
		return false;
	}
}
