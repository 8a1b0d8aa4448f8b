/*
 * Builds a GridUnmergeCellCmd for a selected cell rectangle after letting the target section
 * adjust that rectangle against its cell spans.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCellSpan;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.cmd.GridUnmergeCellCmd;

final class UnmergeCellCmdFactory implements AlignCmdFactory {

	private UnmergeCellActionHandler handler;

	UnmergeCellCmdFactory(UnmergeCellActionHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top, int right, int bottom) {
		DesignReportSection designReportSection = reportCanvas.getGrid().getSection(section);
		// The bounds are put into a DesignReportCellSpan so that adjustCellSpan can change them;
		// section must be a valid index for getSection.
		DesignReportCellSpan span = new DesignReportCellSpan(left, top, right, bottom);
		designReportSection.adjustCellSpan(span);
		// The command uses the values read back from the span, not the raw selection; if
		// adjustCellSpan leaves the span as it was, the original bounds such as 2,3,4,5 pass
		// through unchanged.
		left = span.getLeft();
		top = span.getTop();
		right = span.getRight();
		bottom = span.getBottom();
		return new GridUnmergeCellCmd(reportCanvas, section, left, top, right, bottom);
	}

}
