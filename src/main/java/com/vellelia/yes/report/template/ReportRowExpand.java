/*
 * Value holder for row expansion settings: a data type code starting at -1, plus a tag and an item
 * key that are empty by default.
 */
package com.vellelia.yes.report.template;

public class ReportRowExpand {
	private int dataType = -1;
	private String tag = "";
	private String itemKey = "";
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public int getDataType() {
		return this.dataType;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return this.tag;
	}
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	public String getItemKey() {
		return this.itemKey;
	}
	
	/**
	 * All three fields are ints or Strings, so this copy is independent of the source.
	 */
	public ReportRowExpand clone(){
		ReportRowExpand newObject = new ReportRowExpand();
		newObject.setDataType(this.dataType);
		newObject.setTag(this.tag);
		newObject.setItemKey(this.itemKey);
		return newObject;
	}
}
