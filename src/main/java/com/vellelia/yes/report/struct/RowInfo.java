/*
 * Pairs a table key with a row index; instances come only from createRowInfo, since the
 * constructor is private, and nothing shown changes them afterwards.
 */
package com.vellelia.yes.report.struct;

public class RowInfo {

	private String tableKey = null;
	private int rowIndex = 0;

	private RowInfo(String tableKey, int rowIndex) {
		this.tableKey = tableKey;
		this.rowIndex = rowIndex;
	}
	
	public String getTableKey() {
		return this.tableKey;
	}
	
	public int getRowIndex() {
		return this.rowIndex;
	}
	
	public static RowInfo createRowInfo(String tableKey, int rowIndex) {
		RowInfo rowInfo = new RowInfo(tableKey, rowIndex);
		return rowInfo;
	}

}
