/*
 * Describes how a cell value is typed and formatted: a data type code, a transformer and format
 * string, an item key, comma-separated field keys and an optional list of items. setFieldKeys
 * keeps both the raw string and a split array, and getFieldKeyList returns that array.
 */
package com.vellelia.yes.report.template;

import java.util.List;

public class ReportFormat {
	private int dataType = 0; //数据类型
	private String transformer = ""; //转换器
	
	private String formatString = ""; //格式化串（指数据格式化）
	
	private String itemKey = "";
	private String fieldKeys = "";
	/**
	 * Null until setFieldKeys receives a non-empty string.
	 */
	private String[] fieldKeysList = null;
	
	private List<ReportListItem> listItems = null;
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public int getDataType() {
		return this.dataType;
	}
	
	public void setTransformer(String transformer) {
		this.transformer = transformer;
	}
	public String getTransformer() {
		return this.transformer;
	}
	
	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}
	public String getFormatString() {
		return this.formatString;
	} 
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	public String getItemKey() {
		return this.itemKey;
	}
	
	/**
	 * Splits on commas without trimming, so "a, b" gives "a" and " b". A null or empty argument
	 * stores the string but leaves any earlier array in place.
	 */
	public void setFieldKeys(String fieldKeys) {
		this.fieldKeys = fieldKeys;
		if(fieldKeys!= null && !fieldKeys.isEmpty()){
			fieldKeysList = fieldKeys.split(",");
		}
	}
	public String getFieldKeys() {
		return this.fieldKeys;
	}
	public String[] getFieldKeyList() {
		return fieldKeysList;
	}
	
	public void setListItems(List<ReportListItem> listItems) {
		this.listItems = listItems;
	}
	public List<ReportListItem> getListItems() {
		return this.listItems;
	}
	
	/**
	 * fieldKeys is copied, so the clone's getFieldKeyList is rebuilt from it; listItems is the same
	 * list object as in the source.
	 */
	public ReportFormat clone(){
		ReportFormat newObject = new ReportFormat();
		newObject.setDataType(this.dataType);
		newObject.setTransformer(this.transformer);
		newObject.setFormatString(this.formatString);
		newObject.setItemKey(this.itemKey);
		newObject.setFieldKeys(this.fieldKeys);
		newObject.setListItems(this.listItems);
		
		return newObject;
	}
}
