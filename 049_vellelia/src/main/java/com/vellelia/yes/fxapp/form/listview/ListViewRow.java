/*
 * One row of a list view: its cells in column order, its index (-1 until set), a row bookmark and
 * a background colour. ListViewCell paints that colour onto the table row, and an empty colour
 * means none.
 */
package com.vellelia.yes.fxapp.form.listview;

import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.listview.IListViewRow;

import java.util.ArrayList;
import java.util.List;

public class ListViewRow implements IListViewRow {
	private List<ListCell> cellArray = null;
	private int rowIndex = -1;
	private IRowBkmk bkmk;
	private String backColor = "";
	
	public ListViewRow() {
		this.cellArray = new ArrayList<ListCell>();
	}
	
	public void addCell(ListCell cell) {
		this.cellArray.add(cell);
	}
	
	public ListCell getCell(int colindex){
		// Throws IndexOutOfBoundsException for an index outside the cells added so far.
		return this.cellArray.get(colindex);
	}
	
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	public int getRowIndex() {
		return this.rowIndex;
	}
	
	public String getBackColor() {
		return this.backColor;
	}

	public void setBackColor(String backColor) {
		this.backColor = backColor;
	}

	public void setRowBkmk(IRowBkmk bkmk) {
		this.bkmk = bkmk;
	}

	public IRowBkmk getRowBkmk() {
		return this.bkmk;
	}
	
}
