package com.vellelia.yigo.view.model.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a grid cell (or list view column) of a key stands: the grid key, its column and its row
 * (-1 for cells of the data rows). A column-expanded cell stands at several columns (getColumns);
 * a cell in expanded row areas at several rows (getRows).
 */
public class CellLocation {

	private String key = null;

	private int column = -1;

	private int row = -1;

	private boolean expand = false;

	/**
	 * Filled only through addColumn; the list starts empty, so a cell that is not expanded has no
	 * columns here.
	 */
	private List<Integer> columns = new ArrayList<Integer>();

	/**
	 * There is no adder for rows; callers fill it through getRows, which hands out the live list.
	 */
	private List<Integer> rows = new ArrayList<Integer>();

	public CellLocation(String key, int column, int row) {
		this.key = key;
		this.column = column;
		this.row = row;
	}

	public String getKey() {
		return key;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	/**
	 * The live list, not a copy: changes to it show in this location.
	 */
	public List<Integer> getColumns() {
		return columns;
	}

	public void addColumn(int column) {
		columns.add(column);
	}

	public List<Integer> getRows() {
		return rows;
	}
}
