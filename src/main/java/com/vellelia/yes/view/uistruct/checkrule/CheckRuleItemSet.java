/*
 * Groups list-type check rule items under one source, a grid, list view or table row key, and
 * stands in the tree where a single item would. It reports object type 1 and exports its members'
 * JSON under "items" in insertion order. It has no rule text or tree of its own, so getItems
 * returns null and the tree flag stays false.
 */
package com.vellelia.yes.view.uistruct.checkrule;

import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckRuleItemSet implements IExprItemObject, Iterable<CheckRuleItem> {
	private String source = "";
	private ArrayList<IExprItemObject> itemArray = null;
	
	public CheckRuleItemSet(String source){
		this.source = source;
		this.itemArray = new ArrayList<IExprItemObject>();
	}
	
	public ArrayList<IExprItemObject> getArray(){
		return itemArray;
	}
	
	public void setSource(String source){
		this.source = source;
	}
	
	public String getSource(){
		return this.source;
	}
	
	/**
	 * No duplicate check here, unlike CheckRuleAffectItemSet.add.
	 */
	public void add(CheckRuleItem checkRuleItem){
		this.itemArray.add(checkRuleItem);
	}
	
	public int size(){
		return itemArray.size();
	}
	
	public IExprItemObject get(int index){
		return itemArray.get(index);
	}
	
	@Override
	public int getObjectType() {
		return 1;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
    	json.put("source", this.source);
    	// List (1) equals getObjectType, marking a group for the JSON reader.
    	json.put("objectType", CheckRuleItem.List);
    	
    	JSONArray jarray = new JSONArray();
    	for(IExprItemObject checkRuleItem : itemArray){
    		jarray.put(checkRuleItem.toJSON());
    	}
    	json.put("items", jarray);
    	
    	return json;
	}

	/**
	 * Intentionally empty: a group has no syntax tree, and isTreeInit stays false.
	 */
	@Override
	public void setTreeInit() {
		
	}

    /**
     * The cast rests on add taking only CheckRuleItem.
     */
    @SuppressWarnings("unchecked")
	public Iterator<CheckRuleItem> iterator() {
    	// a set holds only items of its own kind
    	return (Iterator<CheckRuleItem>) (Iterator<?>) this.itemArray.iterator();
    }

	@Override
	public boolean isTreeInit() {
		return false;	
	}

	/**
	 * Returns null rather than an empty list, so callers reading items from any IExprItemObject
	 * must check for null.
	 */
	@Override
	public List<Item> getItems() {
		return null;
	}
}
