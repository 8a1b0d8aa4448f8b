/*
 * Describes one column of a cached table: key, caption, an integer data type that starts at -1,
 * and autoGen and cache flags. clone copies all five fields into a new instance, and
 * CacheTable.clone uses it for each column.
 */
package com.vellelia.yes.design.basis.cache.dataobject;

public class CacheColumn {
	private String key = "";
	private String caption = "";
	private int dataType = -1;
	private boolean autoGen = false;
	private boolean cache = false;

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

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getDataType() {
		return this.dataType;
	}
	
	public boolean isAutoGen() {
		return this.autoGen;
	}
	
	public void setAutoGen(boolean gen) {
		this.autoGen = gen;
	}
	
	public boolean isCache() {
		return this.cache;
	}
	
	public void setCache(boolean cache) {
		this.cache = cache;
	}

	/**
	 * Builds a new object by hand instead of calling super.clone, so no Cloneable is needed.
	 */
	public CacheColumn clone() {
		CacheColumn col = new CacheColumn();
		col.setKey(this.key);
		col.setCaption(this.caption);
		col.setDataType(this.dataType);
		col.setAutoGen(this.autoGen);
		col.setCache(this.cache);
		return col;
	}
}
