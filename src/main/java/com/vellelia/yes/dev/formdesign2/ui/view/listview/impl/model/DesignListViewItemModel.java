/*
 * Keeps the ordered columns of a designed list view item with pixel extents laid end to end from
 * 0. Insertion, removal and width changes shift only the columns after the change by the width
 * difference. swapColumn instead recomputes every extent through calcColumnLayout. getColumnIndex
 * maps an x coordinate to a column, and newColumnKey issues keys not yet held in columnKeys.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.model;

import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

import java.util.ArrayList;
import java.util.List;

public class DesignListViewItemModel {
	private ArrayList<DesignListViewItemColumn> columnArray;
	
	private BaseLayoutComponent component = null;
	
	/**
	 * Keys issued by newColumnKey; UniqueKeyUtil checks each new key against this list.
	 */
	private List<Object> columnKeys = new ArrayList<Object>();
	
	public DesignListViewItemModel(BaseLayoutComponent component) {
		this.component = component;
		columnArray = new ArrayList<DesignListViewItemColumn>();
	}
	
	/**
	 * Index -1 appends after the rightmost column and returns the new index. Any other index
	 * inserts at that index, starting at the previous column's right (0 at the front), and pushes
	 * later columns right by the new width. For example, with two 75-wide columns, add(1, column
	 * of width 50) places the new column at [75,125) and moves the old second column to [125,200).
	 */
	public int add(int index, DesignListViewItemColumn column) {
		int result = index;
		if (index == -1) {
			result = columnArray.size();
			
			int left = this.getMostRight();
			column.setLeft(left);
			column.setRight(left + column.getWidth());
			columnArray.add(column);
		} else {
			int left = 0;
			if (index > 0) {
				left = columnArray.get(index - 1).getRight();
			}
			column.setLeft(left);
			column.setRight(left + column.getWidth());
			
			columnArray.add(index, column);
			this.updateColumnPosition(index + 1, column.getWidth());
		}
		return result;

	}
	
	public DesignListViewItemColumn remove(int index) {
		DesignListViewItemColumn col = columnArray.get(index);
		columnArray.remove(index);
		this.updateColumnPosition(index, -col.getWidth());
		return col;
	}
	
	public DesignListViewItemColumn get(int index) {
		return columnArray.get(index);
	}
	
	public int size() {
		return columnArray.size();
	}
	
	public int indexOf(DesignListViewItemColumn column) {
		return this.columnArray.indexOf(column);
	}
	
	public int getMostRight() {
		if (columnArray.isEmpty()) {
			return 0;
		} else {
			return this.columnArray.get(this.columnArray.size() - 1).getRight();
		}
	}
	
	/**
	 * Recursive binary search over the inclusive index range i..j for the column whose half-open
	 * [left,right) holds x, returning -1 when none does. For example, with three 75-wide columns
	 * and x=160, m=1 covers [75,150) and x lies to its right, so the search goes to (2,2), which
	 * covers [150,225) and returns 2.
	 */
	public int getColumnIndex(int i, int j, int x) {
		if(j < i) {
			return -1;
		}
		
		int m = (i + j) / 2;
		
		DesignListViewItemColumn col = this.columnArray.get(m);
		if (col.getLeft() <= x && x < col.getRight()) {
			return m;
		}
		
		if (i == j) {
			return -1;
		}
		
		// Clamping m keeps the range from going empty, so the i == j check above ends the
		// recursion.
		if (x < col.getLeft()) {
			m--;
			if (m < i) {
				m = i;
			}
			return this.getColumnIndex(i, m, x);
		} else {
			m++;
			if (m > j) {
				m = j;
			}
			return this.getColumnIndex(m, j, x);
		}
	}
	
	public void setColumnWidth(int col, int width) {
		DesignListViewItemColumn column = this.columnArray.get(col);
		this.updateColumnPosition(col + 1, column.setWidth(width));
	}
	
	/**
	 * Adds offset to both edges of every column from index to the end.
	 */
	private void updateColumnPosition(int index, int offset) {
		int count = this.columnArray.size();
		for (int i = index; i < count; i++) {
			DesignListViewItemColumn c = this.columnArray.get(i);
			c.offsetPosition(offset);
		}
	}
	
	public int getScrollWidth() {
		int result = 0;
		if(!this.columnArray.isEmpty()) {
			result = this.columnArray.get(this.columnArray.size() - 1).getRight();
		}
		return result;
	}
	
	public BaseLayoutComponent getComponent() {
		return this.component;
	}
	
	public void calcColumnLayout() {
		int left = 0;
		
		int size = this.columnArray.size();
		
		for (int i = 0; i < size; i++) {
			DesignListViewItemColumn column = columnArray.get(i);
			column.setLeft(left);
			column.setRight(left + column.getWidth());
			left += column.getWidth();
		}
	}
	
	public void swapColumn(int col1, int col2) {
		DesignListViewItemColumn column1 = this.columnArray.get(col1);
		DesignListViewItemColumn column2 = this.columnArray.get(col2);
		this.columnArray.set(col1, column2);
		this.columnArray.set(col2, column1);
		this.calcColumnLayout();
	}
	
	public List<Object> getColumnKeys() {
		return this.columnKeys;
	}
	
	public void newColumnKey(DesignListViewItemColumn column) {
		String key = UniqueKeyUtil.getKey(columnKeys, "column");
		column.setKey(key);
		column.setCaption(key);
		this.columnKeys.add(key);
	}
}
