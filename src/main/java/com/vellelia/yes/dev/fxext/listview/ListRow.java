/*
 * One table row: its cells in column order, plus an optional meta object and an arbitrary attached
 * object. rowIndex starts at -1 and is kept equal to the row's list position by ListModel's insert
 * and delete methods.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.ArrayList;

public class ListRow {
	private ArrayList<ListCell> cellArray = null;
	private AbstractMetaObject metaObject = null;
	private Object expandObject = null;
	private int rowIndex = -1;
	
	public ListRow()
	{
		cellArray = new ArrayList<ListCell>();
	}
	
	public void addCell(ListCell cell)
	{
		cellArray.add(cell);
	}
	
	public ListCell getCell(int i)
	{
		return cellArray.get(i);
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}

	public void setExpandObject(Object expandObject) {
		this.expandObject = expandObject;
	}

	public Object getExpandObject() {
		return expandObject;
	}
}
