/*
 * Models one cached table: key, caption, an integer mode starting at -1, a persist flag and an
 * ordered list of CacheColumn entries. Columns are added without a duplicate check and are looked
 * up, tested and removed by case-insensitive key. clone copies the fields and clones every column,
 * so the copy shares no column objects with the source.
 */
package com.vellelia.yes.design.basis.cache.dataobject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheTable {
	private String key = "";
	private String caption = "";
	private int mode = -1;
	private boolean persist = false;
	private ArrayList<CacheColumn> columns = null;

	public CacheTable() {
		this.columns = new ArrayList<CacheColumn>();
	}

	public void add(CacheColumn column) {
		this.columns.add(column);
	}

	public int size() {
		return this.columns.size();
	}

	public CacheColumn get(int i) {
		return this.columns.get(i);
	}

	/**
	 * The loop has no break, so it scans the whole list and returns the last matching column. With
	 * columns "ID" and "id", getBy("Id") returns the one keyed "id".
	 */
	public CacheColumn getBy(String key) {
		CacheColumn result = null;
		Iterator<CacheColumn> i = this.columns.iterator();
		CacheColumn column = null;
		while (i.hasNext()) {
			column = i.next();
			if (key.equalsIgnoreCase(column.getKey())) {
				result = column;
			}
		}
		return result;
	}

	/**
	 * Removes only the first matching column, while getBy returns the last.
	 */
	public void remove(String key) {
		Iterator<CacheColumn> i = this.columns.iterator();
		CacheColumn column = null;
		while (i.hasNext()) {
			column = i.next();
			if (key.equalsIgnoreCase(column.getKey())) {
				i.remove();
				break;
			}
		}
	}

	/**
	 * Matches by List equality, which is identity since CacheColumn does not override equals.
	 */
	public void remove(CacheColumn cacheColumn) {
		this.columns.remove(cacheColumn);
	}

	public boolean containsKey(String key) {
		Iterator<CacheColumn> i = this.columns.iterator();
		CacheColumn column = null;
		while (i.hasNext()) {
			column = i.next();
			if (key.equalsIgnoreCase(column.getKey())) {
				return true;
			}
		}
		return false;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}
	
	public void setPersist(boolean persist) {
		this.persist = persist;
	}
	
	public boolean isPersist() {
		return this.persist;
	}

	/**
	 * Returns the internal list, so callers can change the columns directly.
	 */
	public List<CacheColumn> getColumns() {
		return this.columns;
	}

	public CacheTable clone() {
		CacheTable ds = new CacheTable();
		ds.setKey(this.key);
		ds.setCaption(this.caption);
		ds.setMode(this.mode);
		ds.setPersist(this.persist);
		Iterator<CacheColumn> i = this.columns.iterator();
		while (i.hasNext()) {
			ds.add(i.next().clone());
		}
		return ds;
	}
}
