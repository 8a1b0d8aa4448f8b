/*
 * Describes one column of a cache table: key, caption, an integer data type, an auto-generation
 * flag and a cache flag, with -1 as the data type until one is set. clone copies every field into
 * a new instance through the setters; the strings are shared, which does not matter because String
 * is immutable.
 */
package com.vellelia.yes.dev.cache.dataobject;

public class CacheColumn {
	private String key = "";
	private String caption = "";
	private int dataType = -1;
	private boolean autoGen = false;
	private boolean cache = false;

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

	public void setDataType(int dataType){
		this.dataType = dataType;
	}

	public int getDataType(){
		return this.dataType;
	}

	public boolean isAutoGen(){
		return this.autoGen;
	}

	public void setAutoGen(boolean autoGen){
		this.autoGen = autoGen;
	}
	
	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	@Override
	public CacheColumn clone(){
		CacheColumn column = new CacheColumn();
		column.setKey(this.key);
		column.setCaption(this.caption);
		column.setDataType(this.dataType);
		column.setAutoGen(this.autoGen);
		column.setCache(this.cache);
		return column;
	}
}
