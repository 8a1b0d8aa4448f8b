/*
 * Builds the right-align command for a selected cell block after clearing the aspect's left and
 * centre align toggles, which it reaches through the handler.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetAlignCmd;

/**
 * Left and centre are deselected, so only right stays on among the horizontal toggles.
 */
final class RightAlignCmdFactory implements AlignCmdFactory {
	private CenterAlignHandler handler;

	RightAlignCmdFactory(CenterAlignHandler handler) {
		this.handler = handler;
	}

	@Override
	public final ICmd createCmd(Object sender, DesignReportCanvas canvas, int section, int left, int top, int right, int bottom) {
		this.handler.aspect.leftAlign.setSelected(false);
		this.handler.aspect.centerAlign.setSelected(false);
		// The value argument is never read; only the bounds and the right-align constant reach the
		// command.
		return new GridSetAlignCmd(canvas, section, left, top, right, bottom, GridSetAlignCmd.RightAlign);
	}
}
