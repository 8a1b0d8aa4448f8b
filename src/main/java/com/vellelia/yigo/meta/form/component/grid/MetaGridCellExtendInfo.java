/*
 * Carries extra data for one grid cell: the key of its row's table, a referenced detail cell,
 * whether it comes from a column expansion and at which level, whether it is an expansion leaf,
 * and its column area. It is a plain holder with no logic.
 */
package com.vellelia.yigo.meta.form.component.grid;

public class MetaGridCellExtendInfo {
	private String rowTableKey = "";
	private MetaGridCell detailRefCell = null;
	private boolean isColumnExpand = false;
	/**
	 * expandLevel and columnArea start at -1, rowTableKey starts empty and detailRefCell null; a
	 * getter returns these values until its setter runs.
	 */
	private int expandLevel = -1;
	private boolean isExpandLeaf = false;
	private int columnArea = -1;
	public void setRowTableKey(String rowTableKey) {
		this.rowTableKey = rowTableKey;
	}
	public String getRowTableKey() {
		return rowTableKey;
	}
	public void setDetailRefCell(MetaGridCell detailRefCell) {
		this.detailRefCell = detailRefCell;
	}
	public MetaGridCell getDetailRefCell() {
		return detailRefCell;
	}
	public void setColumnExpand(boolean isColumnExpand) {
		this.isColumnExpand = isColumnExpand;
	}
	public boolean isColumnExpand() {
		return isColumnExpand;
	}
	public void setExpandLevel(int expandLevel) {
		this.expandLevel = expandLevel;
	}
	public int getExpandLevel() {
		return expandLevel;
	}
	public void setExpandLeaf(boolean isExpandLeaf) {
		this.isExpandLeaf = isExpandLeaf;
	}
	public boolean isExpandLeaf() {
		return isExpandLeaf;
	}
	public void setColumnArea(int columnArea) {
		this.columnArea = columnArea;
	}
	public int getColumnArea() {
		return columnArea;
	}

}
