/*
 * Holds one cache table's key, caption, integer mode and persist flag, together with its columns
 * in insertion order. Columns are added without a duplicate check and are looked up, tested for or
 * removed by case-insensitive key. clone makes a new table holding a copy of every column.
 */
package com.vellelia.yes.dev.cache.dataobject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheTable {
	private String key = "";
	private String caption = "";
	private int mode = -1;
	private boolean persist = false;
	private ArrayList<CacheColumn> columns = null;

	public CacheTable(){
		this.columns = new ArrayList<CacheColumn>();
	}

	public void add(CacheColumn column) {
		this.columns.add(column);
	}

	public int size(){
		return this.columns.size();
	}

	public CacheColumn get(int index){
		return this.columns.get(index);
	}

	public CacheColumn getBy(String key){
		CacheColumn result = null;
		Iterator<CacheColumn> it = this.columns.iterator();
		CacheColumn column = null;
		while(it.hasNext()){
			column = it.next();
			// There is no break, so the scan runs to the end and the last match is returned: with
			// columns "Id" and "ID", getBy("id") returns the "ID" one, whereas remove(String)
			// drops the first.
			if(key.equalsIgnoreCase(column.getKey())){
				result = column;
			}
		}
		return result;
	}

	public void remove(String key){
		Iterator<CacheColumn> it = this.columns.iterator();
		CacheColumn column = null;
		while(it.hasNext()){
			column = it.next();
			if(key.equalsIgnoreCase(column.getKey())){
				it.remove();
				break;
			}
		}
	}

	/**
	 * ArrayList.remove relies on equals, and CacheColumn does not override it, so only that same
	 * instance is removed.
	 */
	public void remove(CacheColumn cacheColumn){
		this.columns.remove(cacheColumn);
	}

	public boolean containsKey(String key){
		Iterator<CacheColumn> it = this.columns.iterator();
		CacheColumn column = null;
		while(it.hasNext()){
			column = it.next();
			if(key.equalsIgnoreCase(column.getKey())){
				return true;
			}
		}
		return false;
	}

	public void setKey(String key){
		this.key = key;
	}

	public String getKey(){
		return this.key;
	}

	public void setCaption(String caption){
		this.caption = caption;
	}

	public String getCaption(){
		return this.caption;
	}

	public void setMode(int mode){
		this.mode = mode;
	}

	public int getMode(){
		return this.mode;
	}

	public void setPersist(boolean persist){
		this.persist = persist;
	}

	public boolean isPersist(){
		return this.persist;
	}

	/**
	 * Returns the live list, so changes made through it change this table.
	 */
	public List<CacheColumn> getColumns(){
		return this.columns;
	}

	@Override
	public CacheTable clone(){
		CacheTable table = new CacheTable();
		table.setKey(this.key);
		table.setCaption(this.caption);
		table.setMode(this.mode);
		table.setPersist(this.persist);

		Iterator<CacheColumn> it = this.columns.iterator();
		while(it.hasNext()){
			table.add(it.next().clone());
		}
		return table;
	}
}
