/*
 * Holds one cell's row height and column width, saved before a resize so they can be restored on
 * undo.
 */
package com.vellelia.yes.design.template.base.grid.cmd;

final class RowColumnSizeHistory {
	public int rowHeight;
	public int columnWidth;

	RowColumnSizeHistory(int rowHeight, int columnWidth) {
		this.rowHeight = rowHeight;
		this.columnWidth = columnWidth;
	}
}
