/*
 * Wraps a cell range and a font size into a GridSetFontSizeCmd for the report canvas. The value
 * must be an Integer; FontSizeComboListener supplies one by boxing a parsed int.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetFontSizeCmd;

final class FontSizeCmdFactory implements AlignCmdFactory {

	private FontSizeComboListener owner;

	FontSizeCmdFactory(FontSizeComboListener owner) {
		this.owner = owner;
	}

	@Override
	public final ICmd createCmd(Object value, DesignReportCanvas canvas, int startRow, int startCol, int endRow, int endCol, int type) {
		return new GridSetFontSizeCmd(canvas, startRow, startCol, endRow, endCol, type, (Integer) value);
	}
}
