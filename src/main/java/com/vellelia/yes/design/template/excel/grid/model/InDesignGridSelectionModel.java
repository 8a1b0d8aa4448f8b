/*
 * Keeps the grid's current selection as an inclusive rectangle of cell indices. It records which
 * area the selection belongs to (content, column header or row header) and reports changes to a
 * listener. After select changes the bounds, and after a row or column is removed, the bounds are
 * checked against the model's size. Out-of-range bounds reset everything to -1 and mark the
 * selection invalid. The focused cell is always the top-left corner.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class InDesignGridSelectionModel {
	
	public final static int CONTENT = 0;
	public final static int COLUMN_HEADER = 1;
	public final static int ROW_HEADER = 2;
	
	private int loc = 0; 
	private boolean valid = false;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private InDesignGridModel model = null;
	private IInDesignGridSelectionModelListener listener = null;
	
	/**
	 * Any change to this string's value calls the listener's fireSelectionChanged through the
	 * ChangeListener added in the constructor.
	 */
	private SimpleStringProperty changeEventHandler;
	
	public InDesignGridSelectionModel(InDesignGridModel m, IInDesignGridSelectionModelListener l) {
		this.model = m;
		this.listener = l;
		
		// 属性值改变时触发选择改变事件
		this.changeEventHandler = new SimpleStringProperty("");
		this.changeEventHandler.addListener(new ChangeListener<String>() {
			
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				fireSelectedChangeEvent();
				
			}
		});
	}
	
	public IInDesignGridSelectionModelListener getListener() {
		return this.listener;
	}
	
	protected void fireSelectedChangeEvent() {
		this.listener.fireSelectionChanged();
	}
	
	public void setLocation(int loc) {
		this.loc = loc;
	}
	
	public int getLocation() {
		return this.loc;
	}
	
	public boolean isValid() {
		return this.valid;
	}
	
	/**
	 * @param l
	 * @param t
	 * @param r
	 * @param b
	 * @return  the state of the new selected top-left of cell or rectangle changed
	 */
	public boolean select(int l, int t, int r, int b) {
		// The result is true when any of the four bounds differs from the previous selection, even
		// if the listener is not notified.
		boolean changed = !(this.left == l && 
				this.top == t &&
				this.right == r && 
				this.bottom == b); 
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
		this.checkValid();
		InDesignGridCell cell = this.model.getCell(t, l);
		cell.getMetaObject();
		// The listener is told about single-cell selections and about selections whose top-left
		// cell is a merge head; other rectangles are stored without notice.
		if (l == r && t == b) {  
			this.listener.fireSelectionChanged();
		}  
		else if (cell.isMergedHead()) { 
			this.listener.fireSelectionChanged();
		} 
		return changed;
	}
	
	/**
	 * Bounds are valid only when 0 <= left <= right < column count and 0 <= top <= bottom < row
	 * count; anything else resets all four to -1.
	 */
	private void checkValid() {
		int rc = this.model.getRowCount();
		int cc = this.model.getColumnCount();
		if ((this.left >= 0 && this.left < cc && 
				this.right >= 0 && this.right < cc && 
				this.right >= this.left &&
				this.top >= 0 && this.top < rc&&
				this.bottom >= 0 && this.bottom < rc &&
				this.bottom >= this.top)){
			this.valid = true;
		}
		else {
			this.left = -1;
			this.right = -1;
			this.top = -1;
			this.bottom = -1;
			this.valid = false;
		}
	}
	
	/**
	 * E.g. selection 2..4: removing column 1 gives 1..3, removing column 3 gives 2..3, and
	 * removing column 4 shifts to 1..3 only when right is now at or past the column count.
	 */
	public void removeColumn(int column) {
		if (column < this.left) {
			--this.left;
			--this.right;
		}
		else if (column >= this.left && column < this.right) {
			--this.right;
		}
		else if (this.right >= this.model.getColumnCount()) {
			--this.left;
			--this.right;
		}
		this.checkValid();
	}
	
	/**
	 * Same rule as removeColumn applied to rows: a row above the selection moves it up, a row
	 * inside it shrinks it, and a selection left past the last row moves up by one.
	 */
	public void removeRow(int row) {
		if (row < this.top) {
			--this.top;
			--this.bottom;
		}
		else if (row >= this.top && row < this.bottom) {
			--this.bottom;
		}
		else if (this.bottom >= this.model.getRowCount()) {
			--this.top;
			--this.bottom;
		}
		this.checkValid();
	}
	
	public int getLeft() {
		return this.left;
	}
	
	public int getTop() {
		return this.top;
	}
	
	public int getRight() {
		return this.right;
	}
	
	public int getBottom() {
		return this.bottom;
	}
	
	public int getFocusRow() {
		return this.top;
	}
	
	public int getFocusColumn() {
		return this.left;
	}
	
	public boolean isSelected(int row, int col) {
		if (this.valid) {
			return row >= this.top && row <= this.bottom && col >= this.left && col <= this.right;
		}
		return false;
	}
	
	/**
	 * Does not check validity, but an invalid selection has top and left at -1, so no non-negative
	 * cell counts as focused.
	 */
	public boolean isFocused(int row, int col) {
		return row == this.top && col == this.left;
	}
	
	public boolean isRowSelected(int row) {
		return this.valid ? (row >= this.top && row <= this.bottom) : false;
	}
	
	public boolean isColumnSelected(int col) {
		return this.valid ? (col >= this.left && col <= this.right) : false;
	}

}
