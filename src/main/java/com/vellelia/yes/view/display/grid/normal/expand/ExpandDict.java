/*
 * Holds ExpandDictItem entries in the order they were appended and reads them back by position or
 * by iteration; duplicates are kept, and there is no lookup by key.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 动态表格列对应表
 */
public class ExpandDict {
	
	private ArrayList<ExpandDictItem> itemArray = null;
	
	public ExpandDict(){
		this.itemArray = new ArrayList<ExpandDictItem>();
	}
	
	public void addDictItem(ExpandDictItem item){
		this.itemArray.add(item);
	}
	
	/**
	 * Throws when the index is out of range.
	 */
	public ExpandDictItem getDictItem(int index){
		return this.itemArray.get(index);
	}
	
	public int getDictItemCount(){
		return this.itemArray.size();
	}
	
	/**
	 * The iterator reads the live list, so adding items while iterating makes it throw
	 * ConcurrentModificationException.
	 */
	public Iterator<ExpandDictItem> iterator(){
		return this.itemArray.iterator();
	}
}
