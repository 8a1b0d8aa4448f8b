/*
 * Layout measurements for one grid: row and column spans used for hit testing, row and column
 * sizes used for counts and validity, and per-cell tables. getRowIndex and getColumnIndex
 * binary-search the spans to turn a coordinate into an index. finalize() sizes the cell count
 * table and both component tables from the current size lists. It must run after the sizes are
 * filled and before any inc, set or get call on cells, because those arrays are null until then.
 * Span lists and size lists are filled separately, and nothing here forces them to the same
 * length.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;

import java.util.ArrayList;

public class GridMetrics {
	
	private ArrayList<Span> rowSpans = new ArrayList<Span>();
	private ArrayList<Double> rowSizes = new ArrayList<Double>();
	private ArrayList<Span> columnSpans = new ArrayList<Span>();
	private ArrayList<Double> columnSizes = new ArrayList<Double>();
	/**
	 * Per-cell counters; a null entry means zero.
	 */
	private Integer[][] cells = null;
	private BaseLayoutComponent[][] visibleComponents = null;
	private BaseLayoutComponent[][] notVisibleComponents = null;
	
	public GridMetrics() {
		
	}
	
	public void setRowSpans(ArrayList<Span> rowSpans){
		this.rowSpans = rowSpans;
	}
	
	public ArrayList<Span> getRowSpans(){
		return this.rowSpans;
	}
	
	public int getRowSpanCount(){
		return this.rowSpans.size();
	}
	
	public void addRowSpan(Span rowSpan){
		this.rowSpans.add(rowSpan);
	}
	
	public Span getRowSpan(int rowIndex){
		return this.rowSpans.get(rowIndex);
	}
	
	public void clearRowSpan(){
		this.rowSpans.clear();
	}
	
	public void setRowSizes(ArrayList<Double> rowSizes){
		this.rowSizes = rowSizes;
	}
	
	public ArrayList<Double> getRowSizes(){
		return this.rowSizes;
	}
	
	public void addRowSize(Double rowSize){
		this.rowSizes.add(rowSize);
	}
	
	public Double getRowSize(int rowIndex){
		return this.rowSizes.get(rowIndex);
	}
	
	public void clearRowSize(){
		this.rowSizes.clear();
	}
	
	public void setColumnSpans(ArrayList<Span> columnSpans){
		this.columnSpans = columnSpans;
	}
	
	public ArrayList<Span> getColumnSpans(){
		return this.columnSpans;
	}
	
	public int getColumnSpanCount(){
		return this.columnSpans.size();
	}
	
	public void addColumnSpan(Span columnSpan){
		this.columnSpans.add(columnSpan);
	}
	
	public Span getColumnSpan(int columnIndex){
		return this.columnSpans.get(columnIndex);
	}
	
	public void clearColumnSpan(){
		this.columnSpans.clear();
	}
	
	public void setColumnSizes(ArrayList<Double> columnSizes){
		this.columnSizes = columnSizes;
	}
	
	public ArrayList<Double> getColumnSizes(){
		return this.columnSizes;
	}
	
	public void addColumnSize(Double columnSize){
		this.columnSizes.add(columnSize);
	}
	
	public Double getColumnSize(int columnIndex){
		return this.columnSizes.get(columnIndex);
	}
	
	public void clearColumnSize(){
		this.columnSizes.clear();
	}
	
	/**
	 * Binary search over rowSpans between lowIndex and highIndex, both inclusive, assuming spans
	 * are sorted by getFirst. A hit means getFirst <= y < end, where end is getBottom when fromEnd
	 * is true, else getSecond. Example: spans [0,20), [20,40), [40,60), y 45, range 0..2: mid 1
	 * misses low, range 2..2 gives 2. With y 70, 2..2 misses and returns -1.
	 */
	public int getRowIndex(int lowIndex, int highIndex, double y, boolean fromEnd) {
		if (highIndex < lowIndex) {
			return -1;
		}
		int mid = (lowIndex + highIndex) / 2;
		Span rowSpan = this.rowSpans.get(mid);
		double l = rowSpan.getFirst();
		double r = fromEnd ? rowSpan.getBottom() : rowSpan.getSecond();
		if (l <= y && y < r) {
			return mid;
		}
		// Stops a one-element range that missed; without this, the clamped mid would recurse on
		// the same range forever.
		if (lowIndex == highIndex) {
			return -1;
		}else if (y < l) {
			// When the range is two rows, mid equals lowIndex, so mid - 1 is clamped back to
			// lowIndex and the next call checks that single row.
			mid --;
			if (mid < lowIndex) {
				mid = lowIndex;
			}
			return this.getRowIndex(lowIndex, mid, y, fromEnd);
		}else{
			mid ++;
			if (mid > highIndex) {
				mid = highIndex;
			}
			return this.getRowIndex(mid, highIndex, y, fromEnd);
		}
	}
	
	/**
	 * The same search as getRowIndex, over columnSpans with x.
	 */
	public int getColumnIndex(int lowIndex, int highIndex, double x, boolean fromEnd) {
		if (highIndex < lowIndex) {
			return -1;
		}
		int mid = (lowIndex + highIndex) / 2;
		Span columnSpan = this.columnSpans.get(mid);
		double l = columnSpan.getFirst();
		double r = fromEnd ? columnSpan.getBottom() : columnSpan.getSecond();
		if (l <= x && x < r) {
			return mid;
		}
		if (lowIndex == highIndex) {
			return -1;
		}else if (x < l) {
			mid --;
			if (mid < lowIndex) {
				mid = lowIndex;
			}
			return this.getColumnIndex(lowIndex, mid, x, fromEnd);
		}else{
			mid ++;
			if (mid > highIndex) {
				mid = highIndex;
			}
			return this.getColumnIndex(mid, highIndex, x, fromEnd);
		}
	}
	
	/**
	 * Measures from the start of the first span to the getSecond of the last, so any gaps between
	 * spans are counted. Spans (0,20) and (25,45) give 45.
	 */
	public double calcRowSize(int startRowIndex, int endRowIndex) {
		Span startRowSpan = this.rowSpans.get(startRowIndex);
		Span endRowSpan = this.rowSpans.get(endRowIndex);
		return endRowSpan.getSecond() - startRowSpan.getFirst();
	}
	
	public double calcColumnSize(int startColumnIndex, int endColumnIndex) {
		Span startColumnSpan = this.columnSpans.get(startColumnIndex);
		Span endColumnSpan = this.columnSpans.get(endColumnIndex);
		return endColumnSpan.getSecond() - startColumnSpan.getFirst();
	}
	
	/**
	 * Validity is checked against the row size list, not the span list.
	 */
	public boolean isRowValid(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= this.rowSizes.size()) {
			return false;
		}
		return true;
	}
	
	public boolean isColumnValid(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= this.columnSizes.size()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Calling this again replaces all three tables, dropping earlier counts and components; empty
	 * size lists give zero-length tables.
	 */
	@Override
	public void finalize() {
		int rowCount = this.rowSizes.size();
		int columnCount = this.columnSizes.size();
		cells = new Integer[rowCount][columnCount];
		visibleComponents = new BaseLayoutComponent[rowCount][columnCount];
		notVisibleComponents = new BaseLayoutComponent[rowCount][columnCount];
	}
	
	/**
	 * The first inc on a cell turns null into 1.
	 */
	public void inc(int rowIndex, int columnIndex) {
		Integer count = cells[rowIndex][columnIndex];
		if (count == null) {
			count = 0;
		}
		count += 1;
		cells[rowIndex][columnIndex] = count;
	}
	
	public void setVisibleComponent(int rowIndex, int columnIndex, BaseLayoutComponent component) {
		visibleComponents[rowIndex][columnIndex] = component;
	}
	
	public void setNotVisibleComponent(int rowIndex, int columnIndex, BaseLayoutComponent component) {
		notVisibleComponents[rowIndex][columnIndex] = component;
	}
	
	public int getCount(int rowIndex, int columnIndex) {
		Integer count = cells[rowIndex][columnIndex];
		if (count != null) {
			return count;
		}else{
			return 0;
		}
	}
	
	public BaseLayoutComponent getVisibleComponent(int rowIndex, int columnIndex) {
		return visibleComponents[rowIndex][columnIndex];
	}
	
	public BaseLayoutComponent getNotVisibleComponent(int rowIndex, int columnIndex) {
		return notVisibleComponents[rowIndex][columnIndex];
	}

}
