/*
 * Collects the enable items whose expressions or declared dependencies mention one key, so a
 * change to that key can reach every item to re-evaluate. The builder fills it while it walks the
 * form, then calls sort once before the set is written to JSON.
 */
package com.vellelia.yes.view.uistruct.enable;

import com.vellelia.yes.view.uistruct.IExprItemObject;

import java.util.ArrayList;
import java.util.Iterator;

public class EnableAffectItemSet {
	private String source = "";
	private ArrayList<IExprItemObject> itemArray = null;
	
	public EnableAffectItemSet(String source){
		this.source = source;
		itemArray = new ArrayList<IExprItemObject>();
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public ArrayList<IExprItemObject> getArray(){
		return itemArray;
	}

	public String getSource() {
		return source;
	}
	
	/**
	 * Duplicates are dropped by equals, so an expression that names the same key twice registers
	 * its item once.
	 */
	public void add(IExprItemObject obj){
		if (!itemArray.contains(obj)){
			itemArray.add(obj);
		}
	}
	
	public int size(){
		return itemArray.size();
	}
	
	public IExprItemObject get(int index){
		return itemArray.get(index);
	}
	
	public Iterator<IExprItemObject> iterator(){
		return itemArray.iterator();
	}
	
	/**
	 * Every entry must be an EnableItem here, since the loop casts each one. Only consecutive list
	 * entries with the same source share a group, e.g. sources A(list), A(list), B(head), A(list)
	 * become [set A of two, B, set A of one].
	 */
	public void sort() {
		ArrayList<IExprItemObject> tempArray = new ArrayList<IExprItemObject>();
		String lastSource = "";
		EnableItemSet set = null;
		for (EnableItem obj : (ArrayList<EnableItem>) (ArrayList) this.itemArray) {
			String source = obj.getSource();
			if (lastSource.equals(source)) {
				if (obj.getType() == EnableItem.List) {
					if (set == null) {
						set = new EnableItemSet(source);
						tempArray.add(set);
					}
					set.add(obj);
				} else {
					tempArray.add(obj);
					set = null;
				}
			} else {
				if (obj.getType() == EnableItem.List) {
					set = new EnableItemSet(source);
					set.add(obj);
					tempArray.add(set);
				} else {
					tempArray.add(obj);
					set = null;
				}
			}
			lastSource = source;
		}
		this.itemArray = tempArray;
	}
}
