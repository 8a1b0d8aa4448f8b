package com.vellelia.yigo.view.model.base;

/**
 * Where a formula is evaluated in a grid or list view: the key of the component and the row and
 * column (-1 when not set).
 */
public class LocationInfo {

	/**
	 * Fixed at construction (no setter); only the row and column can move later.
	 */
	private String key = null;

	private int row = -1;

	private int column = -1;

	public LocationInfo(String key, int row, int column) {
		this.key = key;
		this.row = row;
		this.column = column;
	}

	public String getKey() {
		return key;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}
}
