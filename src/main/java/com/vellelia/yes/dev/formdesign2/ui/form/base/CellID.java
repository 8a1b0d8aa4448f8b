package com.vellelia.yes.dev.formdesign2.ui.form.base;

/**
 * The position of one grid cell: row index and column index (-1 when unset).
 */
public class CellID {

	public int rowIndex = -1;

	public int columnIndex = -1;

	/**
	 * Row comes first here, the reverse of CellLocation's column-first (x, y) order.
	 */
	public CellID(int rowIndex, int columnIndex) {
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	/**
	 * Whether both indices point at a cell (neither is -1).
	 */
	public boolean isValid() {
		// Any negative index counts as unset, not just -1.
		return this.rowIndex >= 0 && this.columnIndex >= 0;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellID)) {
			return false;
		}
		CellID id = (CellID) o;
		return this.rowIndex == id.rowIndex && this.columnIndex == id.columnIndex;
	}

	@Override
	public int hashCode() {
		// (1,2) hashes to 33; distinct cells can share a hash, e.g. (0,31) and (1,0), and equals
		// tells them apart.
		return this.rowIndex * 31 + this.columnIndex;
	}

	@Override
	public String toString() {
		return "(" + this.rowIndex + "," + this.columnIndex + ")";
	}
}
