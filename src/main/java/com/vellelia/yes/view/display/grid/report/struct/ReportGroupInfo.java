/*
 * Holds one grid grouping rule: the group method, ValueGroup or TreeGroup, and the key the rows
 * are grouped by.
 */
package com.vellelia.yes.view.display.grid.report.struct;

public class ReportGroupInfo {
	public static final int ValueGroup = 0; // 数据值分组
	public static final int TreeGroup = 1; // 树型分组
	
	private int groupMethod = -1; // 分组方式
	private String columnKey = ""; // 分组所需列的关键字
	
	/**
	 * ReportGridUtil.getGroupInfo passes the group cell's own key here as columnKey, not the
	 * cell's column key.
	 */
	public ReportGroupInfo(int groupMethod, String columnKey) {
		this.groupMethod = groupMethod;
		this.columnKey = columnKey;
	}
	
	public void setGroupMethod(int groupMethod) {
		this.groupMethod = groupMethod;
	}
	
	public int getGroupMethod() {
		return this.groupMethod;
	}
	
	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}
	
	public String getColumnKey() {
		return this.columnKey;
	}
	
}
