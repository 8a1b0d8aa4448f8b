package com.vellelia.yes.fxapp.form.base;

/**
 * Where a component stands in a grid layout panel: its row and column and how many rows and
 * columns it spans.
 */
public class CellSpan {

	private int rowIndex;

	private int columnIndex;

	private int rowSpan;

	private int columnSpan;

	/**
	 * The values are stored as given, and there are no setters, so a span never changes.
	 */
	public CellSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan) {
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.rowSpan = rowSpan;
		this.columnSpan = columnSpan;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getColumnSpan() {
		return columnSpan;
	}
}
