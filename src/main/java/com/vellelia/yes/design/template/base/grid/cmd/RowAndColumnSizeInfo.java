/*
 * Holds a row height and a column width as two mutable public ints.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

class RowAndColumnSizeInfo {
	public int rowHeight;
	public int colWidth;

	RowAndColumnSizeInfo(int rowHeight, int colWidth) {
		this.rowHeight = rowHeight;
		this.colWidth = colWidth;
	}
}
