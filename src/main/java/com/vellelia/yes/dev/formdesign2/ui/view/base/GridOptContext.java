/*
 * Immutable record of where a grid operation applies: a kind code, a row index, a column index and
 * a grid column model, all fixed by the constructor.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemColumn;

public class GridOptContext {

	/**
	 * Kind codes for type; the constructor does not check that its argument is one of these.
	 */
	public static final int Cell = 0;
	public static final int Row = 1;
	public static final int Column = 2;

	/**
	 * These -1 and null defaults are always replaced, since the only constructor assigns every
	 * field.
	 */
	private int type = -1;

	private int rowIndex = -1;
	private int columnIndex = -1;

	private DesignGridItemColumn column = null;

	public GridOptContext(int type, int rowIndex, int columnIndex, DesignGridItemColumn column) {
		this.type = type;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		this.column = column;
	}

	public int getType() {
		return this.type;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public int getColumnIndex() {
		return this.columnIndex;
	}

	public DesignGridItemColumn getColumn() {
		return this.column;
	}
}
