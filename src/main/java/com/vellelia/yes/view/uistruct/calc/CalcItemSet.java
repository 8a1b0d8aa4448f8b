package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Groups calculation items that share a source into one expression object. CalcAffectItemSet.sort
 * builds these, and toJSON nests each member's own JSON under "items".
 */
public class CalcItemSet implements IExprItemObject, Iterable<CalcItem> {
	
	private String source = "";
	
	private ArrayList<IExprItemObject> itemArray = null;
	
	private int order = -1;
	
	public CalcItemSet() {
		itemArray = new ArrayList<IExprItemObject>();
	}

	@Override
	public int getObjectType() {
		return Set;
	}
	
	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getSource() {
		return this.source;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	@Override
	public int getOrder() {
		return this.order;
	}
	
	/**
	 * No duplicate check is made here, unlike CalcAffectItemSet.add.
	 */
	public void add(IExprItemObject item) {
		this.itemArray.add(item);
	}
	
	public int size() {
		return this.itemArray.size();
	}
	
	public IExprItemObject get(int index) {
		return this.itemArray.get(index);
	}
	
	/**
	 * The cast is unchecked, so a member that is not a CalcItem fails only when the caller uses
	 * the element it gets.
	 */
	@SuppressWarnings("unchecked")
	public Iterator<CalcItem> iterator() {
		// a set holds only items of its own kind
		return (Iterator<CalcItem>) (Iterator<?>) this.itemArray.iterator();
	}
	
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("source", source);
		json.put("objectType", Set);
		json.put("order", order);
		JSONArray array = new JSONArray();
		for (IExprItemObject item : itemArray) {
			array.put(item.toJSON());
		}
		json.put("items", array);
		return json;
	}

	/**
	 * Left empty, so isTreeInit stays false and a set never reports its tree as ready.
	 */
	@Override
	public void setTreeInit() {
		
	}

	@Override
	public boolean isTreeInit() {
		return false;
	}

	@Override
	public List<Item> getItems() {
		// A set offers no items, so the interface's default getContent returns null for it.
		return null;
	}

}
