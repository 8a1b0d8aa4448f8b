package com.vellelia.yes.dev.report.cmd;

/**
 * Undo snapshot of one cell of a report section: where the cell stands and the state it had before a command
 * changed it (null when the state was unset).
 */
public class ReportCellHistoryInfo<T> {

	/**
	 * All three indexes stay -1 until set, which marks a snapshot not yet tied to a cell.
	 */
	private int sectionIndex = -1;

	private int rowIndex = -1;

	private int columnIndex = -1;

	private T info = null;

	/**
	 * Position and info are filled in through the setters after construction.
	 */
	public ReportCellHistoryInfo() {
	}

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

	public T getInfo() {
		return info;
	}

	public void setInfo(T info) {
		this.info = info;
	}
}
