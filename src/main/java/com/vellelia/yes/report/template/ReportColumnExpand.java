/*
 * Plain value holder for how a report column expands: expansion and source type codes, a column
 * key, an extra type code and content text. The integer codes default to -1 and the strings to
 * empty, and clone copies all five into a new instance.
 */
package com.vellelia.yes.report.template;

public class ReportColumnExpand {
	private int expandType = -1;
	private int sourceType = -1;
	private String columnKey = "";
	private int type = -1; //只有结果集和系统才会有
	private String content = "";
	
	public void setExpandType(int expandType) {
		this.expandType = expandType;
	}
	public int getExpandType() {
		return this.expandType;
	}
	
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public int getSourceType() {
		return this.sourceType;
	}
	
	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}
	public String getColumnKey() {
		return this.columnKey;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return this.type;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return this.content;
	}
	
	/**
	 * Every field is an int or a String, so this field-by-field copy fully separates the clone
	 * from the source.
	 */
	public ReportColumnExpand clone(){
		ReportColumnExpand newObject = new ReportColumnExpand();
		newObject.setExpandType(this.expandType);
		newObject.setSourceType(this.sourceType);
		newObject.setColumnKey(this.columnKey);
		newObject.setType(this.type);
		newObject.setContent(this.content);
		return newObject;
	}
}
