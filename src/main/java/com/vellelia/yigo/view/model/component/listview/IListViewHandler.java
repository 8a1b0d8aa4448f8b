/*
 * Declares the callbacks a list view handler answers: page changes, clicks and double clicks, row
 * changes and row options, and selecting one cell, one row or a range of rows. refreshRowBackColor
 * returns a color as a String, and every callback declares Throwable.
 */
package com.vellelia.yigo.view.model.component.listview;


/**
 * What a list view does on the row and page events of the client.
 */
public interface IListViewHandler {
	public void gotoPage(int pageIndex) throws Throwable;
	public void onClick(int rowIndex, String columnKey) throws Throwable;
	public String refreshRowBackColor(int rowIndex) throws Throwable;
	public void rowChanged(int oldRowIndex, int newRowIndex) throws Throwable;
	public void rowClick(int rowIndex) throws Throwable;
	public void rowDblClick(int rowIndex) throws Throwable;
	public void rowOpt(int type, int rowIndex, boolean check) throws Throwable;
	public void selectRange(int startIndex, int endIndex, int columnIndex, boolean selected) throws Throwable;
	public void selectRow(int rowIndex, Object checked) throws Throwable;
	public void selectSingle(int rowIndex, int columnIndex, boolean selected) throws Throwable;
}
