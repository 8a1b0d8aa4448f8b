package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.grid.DesignReportCell;

/**
 * Sets the cell font name; info is a String. A cell without a font gets one.
 */
class FontNameWork implements IGridSetFontInfo {

	@Override
	public void setInfo(DesignReportCell cell, Object info) {
		// ensureFont runs before the cast, so a non-String info still leaves a font created.
		cell.ensureFont().setName((String) info);
	}
}
