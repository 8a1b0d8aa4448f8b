/*
 * Creates a GridMergeCellCmd for the rectangle left, top, right, bottom in one section of the
 * canvas.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridMergeCellCmd;

final class MergeCellCmdFactory implements AlignCmdFactory {

	private MergeCellActionHandler handler;

	MergeCellCmdFactory(MergeCellActionHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top,
			int right, int bottom) {
		// The bounds pass through as given; UnmergeCellCmdFactory, by contrast, first runs them
		// through the section's adjustCellSpan.
		return new GridMergeCellCmd(reportCanvas, section, left, top, right, bottom);
	}

}
