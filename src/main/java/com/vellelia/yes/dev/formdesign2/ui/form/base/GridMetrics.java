/*
 * Holds the row and column geometry of a grid as lists of Span objects and of sizes, and finds the
 * row or column a coordinate falls in by binary search over the spans. finalize must run after the
 * size lists are filled: it allocates a per-cell counter and two per-cell component slots sized
 * rows by columns, and inc, getCount and the component accessors throw NullPointerException before
 * then. The setters keep the given lists themselves, so later changes a caller makes to such a
 * list show up here.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

import java.util.ArrayList;

public class GridMetrics {
	private ArrayList<Span> rowSpans = new ArrayList<Span>();
	private ArrayList<Double> rowSizes = new ArrayList<Double>();

	private ArrayList<Span> columnSpans = new ArrayList<Span>();
	private ArrayList<Double> columnSizes = new ArrayList<Double>();

	private Integer[][] cells = null;
	private BaseDesignComponent2[][] visibleComponents = null;
	private BaseDesignComponent2[][] notVisibleComponents = null;

	public void setRowSpans(ArrayList<Span> rowSpans) {
		this.rowSpans = rowSpans;
	}

	public ArrayList<Span> getRowSpans() {
		return rowSpans;
	}

	public int getRowSpanCount() {
		return rowSpans.size();
	}

	public void addRowSpan(Span value) {
		rowSpans.add(value);
	}

	public Span getRowSpan(int index) {
		return rowSpans.get(index);
	}

	public void clearRowSpan() {
		rowSpans.clear();
	}

	public void setRowSizes(ArrayList<Double> rowSizes) {
		this.rowSizes = rowSizes;
	}

	public ArrayList<Double> getRowSizes() {
		return rowSizes;
	}

	public void addRowSize(Double value) {
		rowSizes.add(value);
	}

	public Double getRowSize(int index) {
		return rowSizes.get(index);
	}

	public void clearRowSize() {
		rowSizes.clear();
	}

	public void setColumnSpans(ArrayList<Span> columnSpans) {
		this.columnSpans = columnSpans;
	}

	public ArrayList<Span> getColumnSpans() {
		return columnSpans;
	}

	public int getColumnSpanCount() {
		return columnSpans.size();
	}

	public void addColumnSpan(Span value) {
		columnSpans.add(value);
	}

	public Span getColumnSpan(int index) {
		return columnSpans.get(index);
	}

	public void clearColumnSpan() {
		columnSpans.clear();
	}

	public void setColumnSizes(ArrayList<Double> columnSizes) {
		this.columnSizes = columnSizes;
	}

	public ArrayList<Double> getColumnSizes() {
		return columnSizes;
	}

	public void addColumnSize(Double value) {
		columnSizes.add(value);
	}

	public Double getColumnSize(int index) {
		return columnSizes.get(index);
	}

	public void clearColumnSize() {
		columnSizes.clear();
	}

	/**
	 * Searches rows start..end for the span whose range from getFirst() up to, but excluding, its
	 * end holds value, the end being getBottom() when threeParam is true and getSecond()
	 * otherwise; it relies on the spans being in ascending order. With spans [0,10), [10,20),
	 * [20,30) and value 25 over 0..2, the middle index 1 misses and value lies past its start, so
	 * the search goes on over 2..2 and returns 2; value 35 reaches the start == end branch and
	 * returns -1.
	 */
	public int getRowIndex(int start, int end, double value, boolean threeParam) {
		if (end < start) {
			return -1;
		}

		int index = (start + end) / 2;

		Span span = this.getRowSpan(index);

		double _end = 0;

		if (threeParam) {
			_end = span.getBottom();
		} else {
			_end = span.getSecond();
		}
		if (span.getFirst() <= value && value < _end) {

		} else if (start == end) {
			return -1;
		} else {
			// The neighbour index is clamped to the current bounds so the next range never
			// inverts; once the range is a single span that misses, -1 is returned.
			if (value < span.getFirst()) {
				index -= 1;
				if (index < start) {
					index = start;
				}
				return this.getRowIndex(start, index, value, threeParam);
			} else {
				index += 1;
				if (index > end) {
					index = end;
				}
				return this.getRowIndex(index, end, value, threeParam);
			}
		}

		return index;
	}

	/**
	 * Same search as getRowIndex, over the column spans.
	 */
	public int getColumnIndex(int start, int end, double value, boolean threeParam) {
		if (end < start) {
			return -1;
		}

		int index = (start + end) / 2;
		Span span = this.getColumnSpan(index);

		double _end = 0;

		if (threeParam) {
			_end = span.getBottom();
		} else {
			_end = span.getSecond();
		}
		if (span.getFirst() <= value && value < _end) {

		} else if (start == end) {
			return -1;
		} else {
			if (value < span.getFirst()) {
				index -= 1;
				if (index < start) {
					index = start;
				}
				return this.getColumnIndex(start, index, value, threeParam);
			} else {
				index += 1;
				if (index > end) {
					index = end;
				}
				return this.getColumnIndex(index, end, value, threeParam);
			}
		}

		return index;
	}

	/**
	 * Measures from getFirst() of the top span to getSecond() of the bottom span, so spans [0,10)
	 * to [20,30) give 30, gaps between spans included.
	 */
	public double calcRowSize(int topIndex, int bottomIndex) {
		Span spanTop = this.getRowSpan(topIndex);
		Span spanBottom = this.getRowSpan(bottomIndex);
		return spanBottom.getSecond() - spanTop.getFirst();
	}

	public double calcColumnSize(int leftIndex, int rightIndex) {
		Span spanLeft = this.getColumnSpan(leftIndex);
		Span spanRight = this.getColumnSpan(rightIndex);
		return spanRight.getSecond() - spanLeft.getFirst();
	}

	/**
	 * Judged against rowSizes, not rowSpans, so an index valid here can still be out of range for
	 * getRowSpan when the span list is shorter.
	 */
	public boolean isRowValid(int index) {
		if (index >= 0 && index < rowSizes.size()) {
			return true;
		}

		return false;
	}

	public boolean isColumnValid(int index) {
		if (index >= 0 && index < columnSizes.size()) {
			return true;
		}

		return false;
	}

	@Override
	public void finalize() {
		int row = this.rowSizes.size();
		int column = this.columnSizes.size();

		this.cells = new Integer[row][column];

		this.visibleComponents = new BaseDesignComponent2[row][column];
		this.notVisibleComponents = new BaseDesignComponent2[row][column];
	}

	public void inc(int i, int j) {
		Integer count;

		// A null cell means nothing has been counted there yet and starts from 0, the same default
		// getCount returns.
		count = this.cells[i][j];
		if (count == null) {
			count = 0;
		}

		count = count + 1;
		this.cells[i][j] = count;
	}

	public void setVisibleComponent(int i, int j, BaseDesignComponent2 component) {
		this.visibleComponents[i][j] = component;
	}

	public void setNotVisibleComponent(int i, int j, BaseDesignComponent2 component) {
		this.notVisibleComponents[i][j] = component;
	}

	public int getCount(int i, int j) {
		Integer count = this.cells[i][j];
		if (count != null) {
			return count;
		} else {
			return 0;
		}
	}

	public BaseDesignComponent2 getVisibleComponent(int i, int j) {
		return this.visibleComponents[i][j];
	}

	public BaseDesignComponent2 getNotVisibleComponent(int i, int j) {
		return this.notVisibleComponents[i][j];
	}
}
