package com.vellelia.yigo.view.model.component.listview;

import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

/**
 * A row of a list view: the bookmark of its table row and its state.
 */
public interface IListViewRow {
	public String getBackColor();
	/**
	 * The row's bookmark in the table, kept apart from its position, getRowIndex.
	 */
	public IRowBkmk getRowBookmark();
	public int getRowIndex();
	public void setBackColor(String color);
	public void setRowBookmark(IRowBkmk bkmk);
	public void setRowIndex(int rowIndex);
}
