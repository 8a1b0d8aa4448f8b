/*
 * Wraps a cell range and a font name into a GridSetFontNameCmd for the report canvas. The value
 * must be a String, which FontNameComboListener supplies.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetFontNameCmd;

final class FontNameCmdFactory implements AlignCmdFactory {

	private FontNameComboListener owner;

	FontNameCmdFactory(FontNameComboListener owner) {
		this.owner = owner;
	}

	@Override
	public final ICmd createCmd(Object value, DesignReportCanvas canvas, int startRow, int startCol, int endRow, int endCol, int type) {
		return new GridSetFontNameCmd(canvas, startRow, startCol, endRow, endCol, type, (String) value);
	}
}
