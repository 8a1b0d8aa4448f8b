package com.vellelia.yes.design.template.base.grid.cmd;

/**
 * Undo snapshot of one cell: where the cell stands and the state it had before a command
 * changed it (null when the state was unset).
 */
public class ExcelTemplateCellHistoryInfo<T> {

	/**
	 * -1 marks an index not set yet.
	 */
	private int rowIndex = -1;

	private int columnIndex = -1;

	private T info = null;

	public ExcelTemplateCellHistoryInfo() {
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
