/*
 * Pairs a cell key with a group key. Both fields are public and start as null.
 */
package com.vellelia.yes.report.fill;

public class CellLastGroupAccuValueClearFlag {
	public String cellKey = null; // 单元格标识
	public String groupKey = null; // 组标识
}
