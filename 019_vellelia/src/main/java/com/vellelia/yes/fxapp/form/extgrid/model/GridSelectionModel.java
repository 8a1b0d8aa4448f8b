/*
 * Keeps a grid's selection rectangle and focused cell, all -1 until first set. The mode decides
 * what select stores and what inRange tests. Modes 1 and 3 use the rectangle; mode 2 uses only the
 * focused row. Any other mode, including 0, stores nothing and reports nothing in range.
 */
package com.vellelia.yes.fxapp.form.extgrid.model;

public class GridSelectionModel {

	private int selectMode = 3;
	private int focusRowIndex = -1;
	private int focusColumnIndex = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	
	/**
	 * Returns true only when a stored value changed, letting callers skip redundant repaints. On a
	 * fresh model, select(0,0,2,2,1,1) in mode 3 returns true; repeating the same call returns
	 * false.
	 */
	public boolean select(int selectionLeft, int selectionTop, int selectionRight,
			int selectionBottom, int colIndex, int rowIndex) {
		boolean ret = false;
		switch(this.selectMode){
		// block selection
		case 1:
		case 3:
			ret = this.left != selectionLeft || this.top != selectionTop || this.right != selectionRight ||
					this.bottom != selectionBottom || this.focusRowIndex != rowIndex || this.focusColumnIndex != colIndex;
			this.left = selectionLeft;
			this.top = selectionTop;
			this.right = selectionRight;
			this.bottom = selectionBottom;
			this.focusRowIndex = rowIndex;
			this.focusColumnIndex = colIndex;
			break;
		// row selection: only the focus changes
		case 2:
			ret = this.focusRowIndex != rowIndex || this.focusColumnIndex != colIndex;
			this.focusRowIndex = rowIndex;
			this.focusColumnIndex = colIndex;
			break;
		default:
			break;
		}
		return ret;
	}

	
	/**
	 * The bounds are inclusive. In row mode only the focused row is compared.
	 */
	public boolean inRange(int rowIndex, int colIndex) {
		switch(this.selectMode){
		case 1:
		case 3:
			// With left=1, right=3, top=0, bottom=2, cell (row 2, col 3) is in range and (row 3,
			// col 3) is not.
			return this.left <= colIndex && this.right >= colIndex && this.top <= rowIndex && this.bottom >= rowIndex;
		case 2:
			return this.focusRowIndex == rowIndex;
		default:
			return false;
		}
	}

	public int getLeft(){
		return this.left;
	}

	public int getTop(){
		return this.top;
	}

	public int getRight(){
		return this.right;
	}

	public int getBottom(){
		return this.bottom;
	}

	public int getFocusRowIndex(){
		return this.focusRowIndex;
	}

	public int getFocusColumnIndex(){
		return this.focusColumnIndex;
	}
	/**
	 * 设置焦点行索引
	 */
	public void setFocusRowIndex(int index){
		this.focusRowIndex = index;
	}
	/**
	 * 设置焦点列索引
	 */
	public void setFocusColumnIndex(int index){
		this.focusColumnIndex = index;
	}

	/**
	 * 获取选择模式(0-SelectionCell,1-SelectionCellBlock,2-SelectionRow,3-SelectionRowBlock)
	 */
	public int getSelectMode() {
		return selectMode;
	}

	/**
	 * 设置选择模式(0-SelectionCell,1-SelectionCellBlock,2-SelectionRow,3-SelectionRowBlock)
	 */
	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}

}
