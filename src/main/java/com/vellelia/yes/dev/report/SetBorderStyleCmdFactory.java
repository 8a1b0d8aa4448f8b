/*
 * Wraps the border style given at construction into a GridSetBorderStyleCmd for a section and cell
 * rectangle.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetBorderStyleCmd;

final class SetBorderStyleCmdFactory implements AlignCmdFactory {
	
	private int borderStyle;
	
	private ReportBodyAspect aspect;
	
	SetBorderStyleCmdFactory(ReportBodyAspect aspect, int borderStyle) {
		this.aspect = aspect;
		this.borderStyle = borderStyle;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top, int right, int bottom) {
		
		// Uses the factory's own borderStyle, not the aspect's field of the same name, so the
		// style stays fixed for every command this factory creates.
		return new GridSetBorderStyleCmd(reportCanvas, section, left, top, right, bottom, this.borderStyle);
	}
}
