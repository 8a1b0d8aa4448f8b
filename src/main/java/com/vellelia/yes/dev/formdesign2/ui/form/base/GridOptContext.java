package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;

/**
 * Records which part of a grid a context menu operation applies to: a cell (type 0), a row (1) or a
 * column (2). Indices stay -1 when they do not apply.
 */
public class GridOptContext {

	/**
	 * The type decides which of rowIndex and columnIndex mean anything; the ones that do not apply
	 * keep -1.
	 */
	private int type = -1;

	private int rowIndex = -1;

	private int columnIndex = -1;

	private DesignGridColumn2 column = null;

	public GridOptContext(int type, int rowIndex, int columnIndex, DesignGridColumn2 column) {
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

	public DesignGridColumn2 getColumn() {
		return this.column;
	}
}
