package com.vellelia.yes.dev.report.body.grid;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellSpan;

/**
 * A block of report cells: left and right column, top and bottom row, all inclusive.
 */
public class DesignReportCellSpan extends CellSpan {

	public DesignReportCellSpan(int left, int top, int right, int bottom) {
		super(left, top, right, bottom);
	}

	/**
	 * Whether the block has exactly these four edges.
	 */
	public boolean equals(int left, int top, int right, int bottom) {
		// This compares the four edges only. It overloads equals rather than replacing
		// equals(Object).
		return this.left == left && this.top == top && this.right == right && this.bottom == bottom;
	}
}
