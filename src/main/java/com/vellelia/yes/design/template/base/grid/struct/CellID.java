/*
 * Mutable pair of row and column indices naming one grid cell, where -1 in either index marks no
 * cell.
 */
package com.vellelia.yes.design.template.base.grid.struct;

public class CellID {

	/**
	 * 该单元格所在行序号
	 */
	public int rowIndex = -1;

	/**
	 * 该单元格所在列序号
	 */
	public int columnIndex = -1;

	public CellID(int newRowIndex, int newColumnIndex) {
		super();
		this.rowIndex = newRowIndex;
		this.columnIndex = newColumnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int newRowIndex) {
		rowIndex = newRowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int newColumnIndex) {
		columnIndex = newColumnIndex;
	}

	public void setCellID(int newRowIndex, int newColumnIndex) {
		rowIndex = newRowIndex;
		columnIndex = newColumnIndex;
	}

	/**
	 * Copies both indices from cell, so the two objects stay independent afterwards.
	 */
	public void setCellID(CellID cell) {
		rowIndex = cell.rowIndex;
		columnIndex = cell.columnIndex;
	}

	/**
	 * Only -1 counts as unset; other negative values pass, e.g. (-2, 0) is valid.
	 */
	public boolean isValid() {
		if ((rowIndex == -1) || (columnIndex == -1)) {
			return false;
		}
		return true;
	}

	/**
	 * Two CellIDs are equal when both indices match; any other type gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj != null && obj instanceof CellID) {
			CellID cellID = (CellID) obj;
			return (cellID.rowIndex == this.rowIndex && cellID.columnIndex == this.columnIndex);
		}
		return false;
	}
}
