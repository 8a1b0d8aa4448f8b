/*
 * Declares a list view component of a form, extending IComponent. Cells are read as text or as a
 * value and written with setValueAt, with the row given by index and the column by key or by
 * index. Rows are inserted, deleted and cleared, and selection, paging and column state can be
 * read and set. The view holds an IListViewHandler and takes an IListCellValueHandler from the
 * grid handler package. Calls that change rows, values or selection, and load, declare Throwable,
 * so a caller must catch or pass on whatever the implementation raises.
 */
package com.vellelia.yigo.view.model.component.listview;

import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.handler.IListCellValueHandler;
import com.vellelia.yigo.view.model.base.IComponent;

/**
 * A list view of a form.
 */
public interface IListView extends IComponent {
	public void checkSelectState();
	public void clearAllRows();
	public boolean deleteRow(int rowIndex) throws Throwable;
	public void doSelect(int row, int column, boolean selected, boolean shiftDown) throws Throwable;
	public int findIndex(String key);
	public IListViewColumn getColumn(String key);
	public IListViewColumn getColumn(int index);
	public int getColumnCount();
	public int getComponentType();
	public int getCurrentPageIndex();
	public int getFocusRowIndex();
	public IListViewHandler getHandler();
	public Object getOldValue();
	public int getPageLoadType();
	public PageRange getPageRange();
	public IListViewRow getRow(int rowIndex);
	public int getRowCount();
	public int getSelectFieldIndex();
	public String getStringValue();
	public String getTableKey();
	public String getText();
	public String getText(int rowIndex, String key);
	public String getText(int rowIndex, int columnIndex);
	public Object getValue();
	public Object getValue(int rowIndex, String key);
	public Object getValue(int rowIndex, int columnIndex);
	public boolean hasSelectField();
	public void initPageInfo(int allRowCount);
	public int insertRow(int rowIndex) throws Throwable;
	/**
	 * Same as the one-argument insertRow but with a fireEvent flag; the setValueAt overloads below
	 * carry the same flag.
	 */
	public int insertRow(int rowIndex, boolean fireEvent) throws Throwable;
	public boolean isColumnEnable(int columnIndex);
	public boolean isColumnVisible(String key);
	public boolean isSupportDataBinding();
	public void load() throws Throwable;
	public void repaint();
	public void requestFocus();
	public void setBackColor(String color);
	public void setCellValueHandler(IListCellValueHandler cellValueHandler);
	/**
	 * Enable state and visibility can be set by key or by index, but isColumnVisible reads by key
	 * only and isColumnEnable by index only.
	 */
	public void setColumnEnable(String key, boolean enable);
	public void setColumnEnable(int columnIndex, boolean enable);
	public void setColumnVisible(String key, boolean visible);
	public void setColumnVisible(int columnIndex, boolean visible);
	public void setEnable(boolean b);
	public void setError(boolean isError, String errorMessage);
	public void setForeColor(String color);
	public void setHandler(IListViewHandler handler);
	public void setMargin(int left, int top, int right, int bottom);
	public void setMaxHeight(double height);
	public void setMaxWidth(double width);
	public void setPadding(int left, int top, int right, int bottom);
	public void setPageLoadType(int pageLoadType);
	public void setPageRange(PageRange range);
	public void setSelectFieldIndex(int selectFieldIndex);
	public void setSingleSelect(boolean singleSelect);
	public void setTableKey(String tableKey);
	/**
	 * There are four overloads: the column is given by key or by index, each with or without a
	 * fireEvent flag, and all of them declare Throwable.
	 */
	public void setValueAt(int rowIndex, String key, Object value) throws Throwable;
	public void setValueAt(int rowIndex, String key, Object value, boolean fireEvent) throws Throwable;
	public void setValueAt(int rowIndex, int columnIndex, Object value) throws Throwable;
	public void setValueAt(int rowIndex, int columnIndex, Object value, boolean fireEvent) throws Throwable;
	public void setVisible(boolean b);
	public void toFitWidth();
}
