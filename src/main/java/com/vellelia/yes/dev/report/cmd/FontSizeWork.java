package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.grid.DesignReportCell;

/**
 * Sets the cell font size; info is an Integer. A cell without a font gets one.
 */
class FontSizeWork implements IGridSetFontInfo {

	@Override
	public void setInfo(DesignReportCell cell, Object info) {
		// ensureFont runs before the cast, so a non-Integer info still leaves a font created.
		cell.ensureFont().setSize((Integer) info);
	}
}
