/*
 * Mutable holder of three column-expand settings, two integer codes and a content string, which
 * the constructor sets together and setters can change one at a time; nothing here checks or
 * interprets the codes.
 */
package com.vellelia.yes.design.template.excel.struct;

public class ExcelColumnExpandInfo {
	/**
	 * These -1 and empty-string defaults are always overwritten, because the only constructor
	 * assigns all three fields.
	 */
	private int columnExpandType = -1;
	
	private int columnExpandSourceType = -1;

	private String columnExpandContent = "";
	
	
	public ExcelColumnExpandInfo(int columnExpandType, int columnExpandSourceType,String columnExpandContent){
		this.columnExpandType = columnExpandType;
		this.columnExpandSourceType = columnExpandSourceType;
		this.columnExpandContent = columnExpandContent;
	}
	
	public int getColumnExpandType() {
		return columnExpandType;
	}
	public void setColumnExpandType(int columnExpandType) {
		this.columnExpandType = columnExpandType;
	}
	
	public int getColumnExpandSourceType() {
		return columnExpandSourceType;
	}
	public void setColumnExpandSourceType(int columnExpandSourceType) {
		this.columnExpandSourceType = columnExpandSourceType;
	}

	
	public void setColumnExpandContent(String columnExpandContent) {
		this.columnExpandContent = columnExpandContent;
	}
	public String getColumnExpandContent() {
		return columnExpandContent;
	}	
	
}
