/*
 * Stores the result of building check rules for one form: top-level items and groups in build
 * order, an affect map from a lower-cased source name to the rules it triggers, form-wide global
 * items and per-row rule lists. The builder fills it through add, addAffect, setGlobalItems and
 * setRowItems, then calls sortAffect once all affects are known. toJSON writes four parts:
 * affectItems, items, rowItems and globalItems, using an empty object or array when rowMap or
 * globalItems is null.
 */
package com.vellelia.yes.view.uistruct.checkrule;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckRuleTree {
	/**
	 * Single items and CheckRuleItemSet groups, in the order the builder met them.
	 */
	private ArrayList<IExprItemObject> itemArray = null;
	/**
	 * Keys are lower-cased by addAffect and getAffect, so lookups ignore case.
	 */
	private HashMap<String, CheckRuleAffectItemSet> affectMap = null;	// key:source
	
	private List<CheckRuleItem> globalItems = null;
	/**
	 * Created on the first setRowItems call; stays null when the form has no row rules.
	 */
	private Map<String, List<CheckRuleItem>> rowMap = null;		//key:rowkey
	
	public HashMap<String, CheckRuleAffectItemSet> getAffectMap(){
		return affectMap;
	}

	public CheckRuleTree(){
		this.itemArray = new ArrayList<IExprItemObject>();
		this.affectMap = StringHashMap.newInstance();
	}
	
	public void add(IExprItemObject exprObject){
		itemArray.add(exprObject);
	}
	
	public int size(){
		return this.itemArray.size();
	}
	
	public IExprItemObject get(int index){
		return this.itemArray.get(index);
	}
	
    public Iterator<IExprItemObject> iterator(){
    	return this.itemArray.iterator();
    }

	public ArrayList<IExprItemObject> getItemArray() {
		return itemArray;
	}
	
	/**
	 * Null or empty sources are dropped. Lower-casing makes "Amount" and "amount" one entry, and a
	 * second put for the same key replaces the earlier set.
	 */
	public void addAffect(String source, CheckRuleAffectItemSet checkRuleAffectItemSet){
		if(source != null && !source.isEmpty()){
			affectMap.put(source.toLowerCase(), checkRuleAffectItemSet);	
		}
	}	

	public void setGlobalItems(List<CheckRuleItem> listCheckRuleItems) {
		globalItems = listCheckRuleItems;		
	}	
	
	public List<CheckRuleItem> getGlobalItems(){
		return this.globalItems;
	}
	
	/**
	 * A repeated rowKey replaces the earlier list.
	 */
	public void setRowItems(String rowKey, List<CheckRuleItem> listCheckRuleItems){
		if(rowMap == null){
			this.rowMap = StringHashMap.newInstance();
		}
		
		rowMap.put(rowKey, listCheckRuleItems);
	}
	
	/**
	 * Null both when no rows were stored and when this key is absent.
	 */
	public List<CheckRuleItem> getRowItems(String rowKey){
		if(rowMap == null){
			return null;
		}
		return rowMap.get(rowKey);
	}
	
	/**
	 * Null for a null or empty source, matching addAffect, which never stores such keys.
	 */
	public CheckRuleAffectItemSet getAffect(String source){
		if(source != null && !source.isEmpty()){
			return affectMap.get(source.toLowerCase());
		}
		return null;
	}
	
	/**
	 * Must run after all affects are added, since each sort rebuilds its set's list into groups.
	 */
	public void sortAffect(){
		Iterator itr = affectMap.entrySet().iterator();
		
		while(itr.hasNext()){
			Map.Entry entry = (Map.Entry)itr.next();
			CheckRuleAffectItemSet affectItemSet = (CheckRuleAffectItemSet)entry.getValue();
			affectItemSet.sort();
		}		
	}
	
	public JSONObject toJSON(){
    	JSONObject json = new JSONObject();
    	
    	JSONObject jsonAffect = new JSONObject();
    	Iterator itr = affectMap.values().iterator();
    	while(itr.hasNext()){
    		CheckRuleAffectItemSet affectItems = (CheckRuleAffectItemSet)itr.next();

    		JSONArray jAffectItems = new JSONArray();
        	for(IExprItemObject affectItem : affectItems.getArray()){
        		jAffectItems.put(affectItem.toJSON());
        	}
    		// Keyed by the set's own source in its first-seen case, not the lower-cased map key: a
    		// set created for "Amount" is stored under "amount" but written as "Amount".
    		jsonAffect.put(affectItems.getSource(), jAffectItems);
    	}
    	json.put("affectItems", jsonAffect);
    	
    	JSONArray jsonItems = new JSONArray();
    	Iterator<IExprItemObject> itr1 = itemArray.iterator();
    	while(itr1.hasNext()){
    		IExprItemObject exprObject = itr1.next();
    		jsonItems.put(exprObject.toJSON());
    	}
    	json.put("items", jsonItems);
    	
     	JSONObject jsonRowItems = new JSONObject();
    	if(rowMap != null){
	     	itr = rowMap.entrySet().iterator();
	    	while(itr.hasNext()){
	    		Map.Entry entry = (Map.Entry)itr.next();
	    		JSONArray jarray = new JSONArray();
	    		
	    		List<CheckRuleItem> items = (List<CheckRuleItem>)entry.getValue();
	    		for(CheckRuleItem item : items){
	    			jarray.put(item.toJSON());
	    		}
	    		
	    		jsonRowItems.put((String)entry.getKey(), jarray);
	    	}
    	}
    	// Written as an empty object when no row rules were stored.
    	json.put("rowItems", jsonRowItems);
    	
    	JSONArray gItems = new JSONArray();
    	if(this.globalItems != null){
    		for(IExprItemObject item : globalItems){
    			gItems.put(item.toJSON());
    		}
    	}
    	// An empty array when setGlobalItems was never called or got null.
    	json.put("globalItems", gItems);
    	
    	return json;
	}
}
