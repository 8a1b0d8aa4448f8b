/*
 * Wraps the line style given at construction into a GridSetFontUnderLineStyleCmd for a section and
 * cell rectangle.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetFontUnderLineStyleCmd;

final class SetUnderLineStyleCmdFactory implements AlignCmdFactory {

	private int lineStyle;

	private ReportBodyAspect aspect;

	SetUnderLineStyleCmdFactory(ReportBodyAspect aspect, int lineStyle) {
		this.aspect = aspect;
		this.lineStyle = lineStyle;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top, int right, int bottom) {
		// The rectangle and section pass through unchanged; only lineStyle comes from the factory,
		// so it is fixed for all commands it creates.
		return new GridSetFontUnderLineStyleCmd(reportCanvas, section, left, top, right, bottom, this.lineStyle);
	}

}
