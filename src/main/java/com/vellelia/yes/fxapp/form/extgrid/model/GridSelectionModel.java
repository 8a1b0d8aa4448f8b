/*
 * Holds a grid's selection as a rectangle, columns left to right and rows top to bottom, plus a
 * focused row and column. All of these start at -1, meaning none. The select mode, 3 by default,
 * decides what select stores and what isSelected tests: modes 1 and 3 use the rectangle, mode 2
 * uses only the focused row, and any other mode selects nothing.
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
	 * Returns true only if some stored value differs from the new one, so calling twice with the
	 * same arguments gives true and then false. In mode 2 the range arguments are ignored and the
	 * rectangle keeps its old bounds.
	 */
	public boolean select(int left, int top, int right, int bottom, int focusColumnIndex, int focusRowIndex) {
		boolean ret = false;
		switch(this.selectMode){
		case 1:
		case 3:
			// cell modes: keep the selected range and the focus
			ret = this.left != left || this.top != top || this.right != right || this.bottom != bottom || this.focusRowIndex != focusRowIndex || this.focusColumnIndex != focusColumnIndex;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.focusRowIndex = focusRowIndex;
			this.focusColumnIndex = focusColumnIndex;
			break;
		case 2:
			// row mode: only the focus is tracked
			ret = this.focusRowIndex != focusRowIndex || this.focusColumnIndex != focusColumnIndex;
			this.focusRowIndex = focusRowIndex;
			this.focusColumnIndex = focusColumnIndex;
			break;
		default:
			break;
		}
		return ret;
	}
	
	public boolean isFocused(int rowIndex, int columnIndex) {
		if(this.focusRowIndex == rowIndex && this.focusColumnIndex == columnIndex) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * In mode 2 only the row is tested against the focused row.
	 */
	public boolean isSelected(int rowIndex, int columnIndex) {
		switch(this.selectMode){
		case 1:
		case 3:
			// Bounds are inclusive. With the initial -1 bounds, no index of 0 or more matches.
			if(left <= columnIndex && right >= columnIndex && top <= rowIndex && bottom >= rowIndex) {
				return true;
			} else {
				return false;
			}
		case 2:
			if(this.focusRowIndex == rowIndex) {
				return true;
			} else {
				return false;
			}
		default:
			return false;
		}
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

	public int getFocusRowIndex() {
		return focusRowIndex;
	}

	public int getFocusColumnIndex() {
		return focusColumnIndex;
	}
	
	/**
	 * These setters move the focus without touching the rectangle and without the change report
	 * that select gives.
	 */
	public void setFocusRowIndex(int focusRowIndex) {
		this.focusRowIndex = focusRowIndex;
	}
	
	public void setFocusColumnIndex(int focusColumnIndex) {
		this.focusColumnIndex = focusColumnIndex;
	}

	public int getSelectMode() {
		return selectMode;
	}

	public void setSelectMode(int selectMode) {
		this.selectMode = selectMode;
	}
}
