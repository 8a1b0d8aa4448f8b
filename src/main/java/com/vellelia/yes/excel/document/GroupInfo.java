package com.vellelia.yes.excel.document;

import com.vellelia.yes.excel.template.ExcelRow;

/**
 * A group level of an Excel grid: its definition (the grouped field), where its group rows stand
 * ("head", "tail" or "all") and how many, and the template row they are written from.
 */
public class GroupInfo {
	/**
	 * The level is fixed at construction.
	 */
	private int level = 0;
	/**
	 * Until set, the definition and position are "" (not null), the row counts are 0 and the
	 * template row is null.
	 */
	private String definition = "";
	private String groupPosition = "";
	private int groupHeadRowCount = 0;
	private int groupTailRowCount = 0;
	private ExcelRow excelRow = null;

	public GroupInfo(int level) {
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getDefinition() {
		return this.definition;
	}

	public void setGroupPosition(String groupPosition) {
		this.groupPosition = groupPosition;
	}

	public String getGroupPosition() {
		return this.groupPosition;
	}

	public void setGroupHeadRowCount(int groupHeadRowCount) {
		this.groupHeadRowCount = groupHeadRowCount;
	}

	public int getGroupHeadRowCount() {
		return this.groupHeadRowCount;
	}

	public void setGroupTailRowCount(int groupTailRowCount) {
		this.groupTailRowCount = groupTailRowCount;
	}

	public int getGroupTailRowCount() {
		return this.groupTailRowCount;
	}

	public void setExcelRow(ExcelRow excelRow) {
		this.excelRow = excelRow;
	}

	public ExcelRow getExcelRow() {
		return this.excelRow;
	}
}
