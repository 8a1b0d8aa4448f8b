/*
 * Contract for the handler of a grid's client events: cell double clicks, dependency changes, row
 * operations, single, range and whole-row selection, paging, and sequence numbers. Most methods
 * take absolute row and column indexes and are declared to throw Throwable.
 */
package com.vellelia.yigo.view.model.component.grid.handler;

import com.vellelia.yigo.view.model.unit.IUnitBehavior;

/**
 * What a grid does on the row and cell events of the client.
 */
public interface IGridHandler {
	public void cellDblClick(int rowIndex, int colIndex, Object param) throws Throwable;
	public void dependedCellValueChanged(int absoluteRow, String fieldkey, String cellKey, Object param) throws Throwable;
	public void dependedValueChange(String key, String fieldKey, Object param) throws Throwable;
	/**
	 * Like updateSeqFrom, this declares no throws, unlike the other event methods.
	 */
	public void exchangeSeq(int rowIndex1, int rowIndex2);
	public void goToPage(int pageIndex) throws Throwable;
	public IUnitBehavior refreshCellBehavior(int rowIndex, int colIndex) throws Throwable;
	/**
	 * The selectValue and fireEvent arguments let a caller apply the operation without raising the
	 * grid's events.
	 */
	public void rowOpt(int opt, int rowIndex, int selectValue, boolean fireEvent) throws Throwable;
	public void selectRange(int beginIndex, int endIndex, int colIndex, boolean value) throws Throwable;
	public void selectRow(int rowIndex, Object selectVal) throws Throwable;
	public void selectSingle(int rowIndex, int colIndex, boolean value) throws Throwable;
	public void updateSeqFrom(int rowIndex);
}
