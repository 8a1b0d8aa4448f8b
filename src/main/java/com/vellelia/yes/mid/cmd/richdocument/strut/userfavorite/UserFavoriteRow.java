/*
 * One favorite grid row: its cell values keyed by string, plus a row index.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import java.util.HashMap;

public class UserFavoriteRow {
	
	/**
	 * Stays -1 until setRowIndex is called, which marks an index not yet set.
	 */
	private int rowIndex = -1;
	private HashMap<String, Object> cellValues = new HashMap<String, Object>();
	public HashMap<String, Object> getCellValues() {
		return cellValues;
	}
	public void setCellValues(HashMap<String, Object> cellValues) {
		this.cellValues = cellValues;
	}
	public int getRowIndex() {
		return rowIndex;
	}
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
}
