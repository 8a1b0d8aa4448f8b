package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.grid.DesignReportCell;

/**
 * Sets the cell font underline style; info is an Integer. A cell without a font gets one.
 */
class FontUnderlineStyleWork implements IGridSetFontInfo {

	@Override
	public void setInfo(DesignReportCell cell, Object info) {
		// ensureFont runs first, so a wrong-type info fails with ClassCastException after a font
		// is created.
		cell.ensureFont().setUnderlineStyle((Integer) info);
	}
}
