/*
 * Keeps the ordered columns of a designed list view and their horizontal layout, where each column
 * starts at the previous column's right edge and the first starts at 0. Insert, remove and resize
 * keep that chain by shifting only the later columns, while swap recomputes every edge.
 * getColumnIndex finds the column under an x position by binary search over those edges.
 * newColumnKey draws keys from the key set of the component's site and adds each new key to it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;

import java.util.ArrayList;

public class DesignListViewModel2 {

	private ArrayList<DesignListViewColumn> columnArray = null;
	
	private IDesignListViewModelListener listener = null;
	private BaseDesignComponent2 component = null;

	public DesignListViewModel2(BaseDesignComponent2 component) {
		this.component = component;
		this.columnArray = new ArrayList<DesignListViewColumn>();
	}

	public void setListener(IDesignListViewModelListener listener) {
		this.listener = listener;
	}

	/**
	 * Index -1 appends at the rightmost edge; any other index inserts there, starting at the
	 * previous column's right edge (0 at index 0), and shifts each later column right by the new
	 * width. Returns the position used. E.g. two 75-wide columns plus a 100-wide column inserted
	 * at 1 give edges 0-75, 75-175, 175-250.
	 */
	public int add(int index, DesignListViewColumn column) {
		int position = -1;
		
		if (index == -1) {
			position = columnArray.size();
			int x = this.getMostRight();
			
			column.setLeft(x);
			column.setRight(x + column.getWidth());
			columnArray.add(column);
		} else {
			position = index;
			int x = 0;
			
			if (index > 0) {
				x = columnArray.get(index - 1).getRight();
			}
			
			column.setLeft(x);
			column.setRight(x + column.getWidth());
			columnArray.add(index, column);
			
			this.updateColumnPosition(index + 1, column.getWidth());
		}
		
		return position;
	}

	public DesignListViewColumn remove(int index) {
		DesignListViewColumn column = columnArray.get(index);
		
		columnArray.remove(index);
		// Later columns move left by the removed width, closing the gap.
		this.updateColumnPosition(index, -column.getWidth());

		return column;
	}

	public DesignListViewColumn get(int index) {
		return columnArray.get(index);
	}
	
	public int size() {
		return columnArray.size();
	}
	
	public int indexOf(DesignListViewColumn column) {
		return columnArray.indexOf(column);
	}
	
	public int getMostRight() {
		if (columnArray.isEmpty()) {
			return 0;
		}
		
		return columnArray.get(columnArray.size() - 1).getRight();
	}

	/**
	 * Binary search over indices low..high for the column whose half-open range left <= x < right
	 * holds x, so an x on a shared edge belongs to the right-hand column; returns -1 when none
	 * holds it. E.g. edges 0-75, 75-150, 150-225 and x=160: mid 1 misses, x lies right of it, so
	 * the search moves to 2..2 and returns 2.
	 */
	public int getColumnIndex(int low, int high, int x) {
		if (high < low) {
			return -1;
		}
		
		int index = (low + high) / 2;
		DesignListViewColumn column = null;
		
		column = columnArray.get(index);
		
		if (column.getLeft() <= x && x < column.getRight()) {
			return index;
		}
		
		// A single remaining column that misses means x lies in no column of the range.
		if (low == high) {
			return -1;
		}
		
		if (x < column.getLeft()) {
			// The clamp keeps the narrowed range inside low..high when the midpoint sits at an
			// end.
			--index;
			if (index < low) {
				index = low;
			}
			
			return getColumnIndex(low, index, x);
		} else {
			++index;
			if (index > high) {
				index = high;
			}
			
			return getColumnIndex(index, high, x);
		}
	}
	
	public void setColumnWidth(int index, int width) {
		DesignListViewColumn column = columnArray.get(index);
		// The width change reported by the column shifts only the columns after index.
		int dx = column.setWidth(width);
		
		this.updateColumnPosition(index + 1, dx);
	}
	
	private void updateColumnPosition(int beginIndex, int dx) {
		int size = columnArray.size();
		
		for (int i = beginIndex; i < size; i++) {
			columnArray.get(i).offsetPosition(dx);
		}
	}
	
	/**
	 * Total width of all columns, read as the last column's right edge; 0 when there are no
	 * columns.
	 */
	public int getScrollWidth() {
		int result = 0;
		
		if (!columnArray.isEmpty()) {
			result = columnArray.get(columnArray.size() - 1).getRight();
		}
		
		return result;
	}
	
	public BaseDesignComponent2 getComponent() {
		return component;
	}
	
	/**
	 * Recomputes every edge from 0 in list order, ignoring the stored positions.
	 */
	public void calcColumnLayout() {
		int left = 0;
		int size = columnArray.size();
		
		for (int i = 0; i < size; i++) {
			DesignListViewColumn column = columnArray.get(i);
			
			column.setLeft(left);
			column.setRight(left + column.getWidth());
			left += column.getWidth();
		}
	}

	public void swapColumn(int index1, int index2) {
		DesignListViewColumn column1 = columnArray.get(index1);
		DesignListViewColumn column2 = columnArray.get(index2);

		columnArray.set(index1, column2);
		columnArray.set(index2, column1);
		// A full recalculation is needed because columns of different widths trade places.
		this.calcColumnLayout();
	}
	
	public void fireDataChanged() {
		listener.fireDataChanged();
	}

	public void newColumnKey(DesignListViewColumn column){
		final String prefixKey = "column";
		// The new key serves as both key and caption and is recorded in the site's key set.
		String uniqueKey = UniqueKeyUtil.getKey(component.getSite().getKeys(), prefixKey);

		column.setKey(uniqueKey);
		column.setCaption(uniqueKey);
		component.getSite().getKeys().add(uniqueKey);
	}
}
