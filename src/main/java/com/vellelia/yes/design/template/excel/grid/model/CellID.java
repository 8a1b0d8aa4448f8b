/*
 * A mutable row and column pair naming one grid cell, where -1 in either index means unset;
 * equality compares both indices by value.
 */
package com.vellelia.yes.design.template.excel.grid.model;

/**
 * Cell标识
 */
public class CellID {
	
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
	
	/**
	 * A cell is valid only when both indices differ from -1, so row 0 or column 0 is valid.
	 */
	public boolean isValid() {
		return ((rowIndex != -1) && (columnIndex != -1));
	}
	
	@Override
	public boolean equals(Object obj) {	
		if (this == obj) {
			return true;
		}
		if ((obj == null) || !(obj instanceof CellID)) {
			return false;
		}
		CellID cellID = (CellID) obj;
		return ((cellID.rowIndex == rowIndex) && (cellID.columnIndex == columnIndex));
	}
	
}
