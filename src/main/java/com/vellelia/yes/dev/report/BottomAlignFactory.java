/*
 * Builds a GridSetAlignCmd with code 4 for a cell range, after clearing the selected state of the
 * aspect's topAlign and bottomAlign toggles.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetAlignCmd;

final class BottomAlignFactory implements AlignCmdFactory {

	private RightAlignHandler owner;

	BottomAlignFactory(RightAlignHandler owner) {
		this.owner = owner;
	}

	@Override
	public final ICmd createCmd(Object value, DesignReportCanvas canvas, int startRow, int startCol, int endRow, int endCol, int type) {
		// These toggles are deselected on every createCmd call, before the command is built; the
		// value argument is not used.
		this.owner.aspect.topAlign.setSelected(false);
		this.owner.aspect.bottomAlign.setSelected(false);
		return new GridSetAlignCmd(canvas, startRow, startCol, endRow, endCol, type, 4);
	}
}
