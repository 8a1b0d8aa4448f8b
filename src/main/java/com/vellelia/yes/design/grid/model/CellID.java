/*
 * Holds a cell position as a row and a column index, with -1 meaning an index is unset. Instances
 * are mutable and compare by both indices.
 */
package com.vellelia.yes.design.grid.model;

public class CellID {
	/**
	 * isValid needs both indices to differ from -1, so a half-set position such as (3, -1) is
	 * still invalid.
	 */
	public int rowIndex = -1;
	public int columnIndex = -1;
	
	public CellID(int newRowIndex, int newColumnIndex) {
		rowIndex = newRowIndex;
		columnIndex = newColumnIndex;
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
	
	public void setCellID(CellID cell) {
		rowIndex = cell.rowIndex;
		columnIndex = cell.columnIndex;
	}
	
	public boolean isValid() {
		return rowIndex != -1 && columnIndex != -1;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		// instanceof is already false for null, so the null test only makes the intent explicit.
		if (obj == null || !(obj instanceof CellID)) return false;
		
		CellID cellID = (CellID)obj;
		
		return cellID.rowIndex == this.rowIndex && cellID.columnIndex == this.columnIndex;
	}
}
