/*
 * Turns a cell range and a Boolean into a GridSetFontBoldCmd on the report canvas.
 * BoldToggleHandler builds a new one for each click.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetFontBoldCmd;

final class BoldCmdFactory implements AlignCmdFactory {

	private BoldToggleHandler owner;

	BoldCmdFactory(BoldToggleHandler owner) {
		this.owner = owner;
	}

	@Override
	public final ICmd createCmd(Object value, DesignReportCanvas canvas, int startRow, int startCol, int endRow, int endCol, int type) {
		// The value must be a Boolean; BoldToggleHandler supplies the toggle's selected state.
		return new GridSetFontBoldCmd(canvas, startRow, startCol, endRow, endCol, type, (Boolean) value);
	}
}
