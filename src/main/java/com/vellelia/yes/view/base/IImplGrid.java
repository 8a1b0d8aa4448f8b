/*
 * Declares what a client's grid must answer beyond IGrid: building and clearing rows, groups and
 * the column header, paging, selection mode, focus and captions, and access to its meta grid,
 * filter, handler and view data model. Only the methods that build or remove rows and groups, the
 * header, page info, sub detail or a cell's display declare Throwable; the getters, flags and
 * focus setters do not.
 */
package com.vellelia.yes.view.base;

import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.view.model.component.grid.GridDataModel;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.filter.IGridFilter;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;

/**
 * A grid as a client implements it: the view grid plus what the client code and the opts
 * call on the implementation (rows and groups, paging, focus, the data model of the view).
 */
public interface IImplGrid extends IGrid {
	public void appendEmptyGroup() throws Throwable;
	public int appendEmptyRow(int rowIndex) throws Throwable;
	public void buildColumnHeader() throws Throwable;
	public void checkSelectState();
	public void clearAllRows() throws Throwable;
	public boolean hasRowAreaExpand();
	public void deleteRowAt(int rowIndex) throws Throwable;
	public void endEdit();
	/**
	 * A caption can be read by cell key or by column index, but setCaptionAt takes only a column
	 * index.
	 */
	public String getCaptionAt(int rowIndex, String cellKey);
	public String getCaptionAt(int rowIndex, int columnIndex);
	public int getColumnCount();
	public IGridFilter getFilter();
	public IGridHandler getGridHandler();
	/**
	 * Separate from setMetaObject, so the interface does not require the grid set there to be the
	 * one returned here.
	 */
	public MetaGrid getOrgMetaObject();
	public int getPageLoadType();
	public PageRange getPageRange();
	public int getRowExpandIndex();
	/**
	 * A row's index can be looked up from the row object or from its key.
	 */
	public int getRowIndex(IGridRow row);
	public int getRowIndex(String rowKey);
	public int getSelectFieldIndex();
	public int getTreeIndex();
	public GridDataModel getViewDataModel();
	public boolean hasCellMerge();
	public boolean hasColumnExpand();
	public boolean hasCustomData();
	public boolean hasRowExpand();
	public boolean hasSelectField();
	public void initPageInfo() throws Throwable;
	public void insertAutoRowAndGroup() throws Throwable;
	public boolean isMultiple();
	public boolean isNewEmptyRow();
	public boolean isShowRowHead();
	public void loadSubDetail() throws Throwable;
	public void removeAutoRowAndGroup() throws Throwable;
	public void setCaptionAt(int rowIndex, int colIndex, String caption);
	public void setFocusCell(int rowIndex, int columnIndex);
	public void setFocusRowIndex(int rowIndex, boolean focus);
	public void setMetaObject(MetaGrid realMetaGrid);
	public void setNewEmptyRow(boolean newEmptyRow);
	public void setSingleSelect(boolean single);
	public boolean singleSelect();
	public void updateCellDisplay(int rowIndex, int columnIndex) throws Throwable;
}
