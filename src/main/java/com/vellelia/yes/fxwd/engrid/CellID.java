package com.vellelia.yes.fxwd.engrid;

/**
 * The position of one cell: row index and column index.
 */
public class CellID {
	/**
	 * Both fields are final, so a CellID never changes after it is built.
	 */
	public final int rowIndex;
	public final int columnIndex;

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
