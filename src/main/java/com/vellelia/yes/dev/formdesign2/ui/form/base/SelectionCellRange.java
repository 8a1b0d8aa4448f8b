/*
 * Records a rectangular range of cells selected in a component, with the focused cell kept apart
 * from the bounds. getObjectType returns 1, against 2 for SelectionRowRange and 3 for
 * SelectionColumnRange.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

public class SelectionCellRange implements ISelectionObject {

	private BaseDesignComponent2 component = null;
	private int focusRow = -1;
	private int focusColumn = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	
	/**
	 * Arguments run focusRow, focusColumn, then left, top, right, bottom, so column and row bounds
	 * alternate.
	 */
	public SelectionCellRange(BaseDesignComponent2 component, int focusRow, int focusColumn, int left, int top, int right, int bottom ) {
		this.component = component;
		this.focusRow = focusRow;
		this.focusColumn = focusColumn;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public int getFocusRow() {
		return focusRow;
	}
	public int getFocusColumn() {
		return focusColumn;
	}
	
	public int getLeft() {
		return left;
	}
	public int getTop() {
		return top;
	}
	public int getRight() {
		return right;
	}
	public int getBottom() {
		return bottom;
	}
	
	@Override
	public int getObjectType() {
		return 1;
	};
	
	public BaseDesignComponent2 getComponent() {
		return this.component;
	}
	
	/**
	 * Unlike the row and column ranges, the mark is handed on to the owning component.
	 */
	@Override
	public void markSelect(boolean doSelect, boolean lastUI) {
		this.component.markSelect(doSelect, lastUI);		
	}
}
