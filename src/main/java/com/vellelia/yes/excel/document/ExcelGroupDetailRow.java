/*
 * Placeholder row for a group head or tail: it maps to no data row, so its index is -1, and its
 * GroupDetail type lets the processor tell it from data rows. It carries the group level, template
 * row, level#value sign, definition and the detail rows of its group.
 */
package com.vellelia.yes.excel.document;

import com.vellelia.yes.excel.template.ExcelRow;

import java.util.ArrayList;

public class ExcelGroupDetailRow implements IExcelDataRow {
	private Integer groupLevel = 0;
	private ExcelRow excelRow = null;
	private ArrayList<IExcelDataRow> detailRows = new ArrayList<IExcelDataRow>();
	private String sign = "";
	private String definition = "";

	@Override
	public int getRowIndex() {
		return -1;
	}

	@Override
	public String getType() {
		return "GroupDetail";
	}

	public void setGroupLevel(Integer groupLevel) {
		this.groupLevel = groupLevel;
	}

	public Integer getGroupLevel() {
		return this.groupLevel;
	}

	public void setExcelRow(ExcelRow excelRow) {
		this.excelRow = excelRow;
	}

	public ExcelRow getExcelRow() {
		return this.excelRow;
	}

	/**
	 * The list is stored, not copied, so the tail rows of one group share one list.
	 */
	public void setDetailRows(ArrayList<IExcelDataRow> detailRows) {
		this.detailRows = detailRows;
	}

	public ArrayList<IExcelDataRow> getDetailRows() {
		return this.detailRows;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return this.sign;
	}
	public void setDefinition(String definition) {
		this.definition = definition;
	}
	public String getDefinition() {
		return this.definition;
	}
}
