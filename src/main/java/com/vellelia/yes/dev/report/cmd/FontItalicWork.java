package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.grid.DesignReportCell;

/**
 * Sets the cell font italic or not; info is a Boolean. A cell without a font gets one.
 */
class FontItalicWork implements IGridSetFontInfo {

	@Override
	public void setInfo(DesignReportCell cell, Object info) {
		// ensureFont runs before the cast, so a non-Boolean info still leaves a font created.
		cell.ensureFont().setItalic((Boolean) info);
	}
}
