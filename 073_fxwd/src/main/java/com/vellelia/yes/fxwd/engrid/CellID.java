package com.vellelia.yes.fxwd.engrid;

/**
 * The position of one cell: row index and column index.
 */
public class CellID {
	private int rowIndex = -1;
	private int columnIndex = -1;

	public CellID(int rowIndex, int columnIndex) {
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}
}
