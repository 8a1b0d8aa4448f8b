/*
 * One row of the list: an ordered list of cells addressed by position, plus a row index, a
 * background color and a bookmark, all set and read through plain accessors.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

import java.util.ArrayList;
import java.util.List;

public class ListViewRow implements IListViewRow{
	private List<ListCell> cellArray = null;
	/**
	 * Stays -1 until setRowIndex is called.
	 */
	private int rowIndex = -1;
	private IRowBkmk bkmk;
	private String backColor = "";
	
	public ListViewRow() {
		cellArray = new ArrayList<ListCell>();
	}
	
	public void addCell(ListCell cell) {
		cellArray.add(cell);
	}
	
	/**
	 * Positions follow the order of addCell calls, and an index outside them throws
	 * IndexOutOfBoundsException.
	 */
	public ListCell getCell(int index) {
		return cellArray.get(index);
	}
	
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	@Override
	public String getBackColor() {
		return this.backColor;
	}

	@Override
	public void setBackColor(String color) {
		this.backColor = color;
	}

	@Override
	public void setRowBookmark(IRowBkmk bkmk) {
		this.bkmk = bkmk;
	}

	@Override
	public IRowBkmk getRowBookmark() {
		return this.bkmk;
	}

}
