package com.vellelia.yes.dev.report.body.grid;

/**
 * Where a report cell stands: its section, row and column; -1 where not set.
 */
public class DesignReportCellID {

	/**
	 * All three start at -1. The setters take any value, and no range is checked.
	 */
	private int sectionIndex = -1;

	private int rowIndex = -1;

	private int columnIndex = -1;

	public int getSectionIndex() {
		return sectionIndex;
	}

	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
}
