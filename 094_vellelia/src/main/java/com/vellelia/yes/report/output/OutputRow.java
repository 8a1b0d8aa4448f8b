/*
 * Holds a row's height and its cells in order; RowMeasure treats a cell's index as its column
 * index in the section.
 */
package com.vellelia.yes.report.output;

import java.util.ArrayList;
import java.util.Iterator;

public class OutputRow {
	private int height = 0;
	private ArrayList<OutputCell> cellArray = null;

	public OutputRow() {
		this.cellArray = new ArrayList<OutputCell>();
	}

	public void add(OutputCell cell) {
		cellArray.add(cell);
	}

	public int size() {
		return cellArray.size();
	}

	public OutputCell get(int index) {
		return cellArray.get(index);
	}
	
	public Iterator<OutputCell> iterator() {
		return cellArray.iterator();
	}

	/**
	 * RowMeasure.measureHeight reads this value but returns its result instead of writing it back.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getHeight() {
		return this.height;
	}
}
