/*
 * Builds a GridSetForeColorCmd for a cell rectangle from a foreground colour captured when the
 * factory was constructed, converted with FxDesignColorUtil.toString.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetForeColorCmd;
import com.vellelia.yes.dev.tools.FxDesignColorUtil;

import javafx.scene.paint.Color;

final class SetForeColorCmdFactory implements AlignCmdFactory {
	
	private Color color;

	private ReportBodyAspect aspect;

	SetForeColorCmdFactory(ReportBodyAspect aspect, Color color) {
		this.aspect = aspect;
		this.color = color;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top, int right, int bottom) {
		// A null colour is passed on as this empty string; each command from one factory carries
		// the same colour.
		String newColor = "";
		if (this.color != null) {
			newColor = FxDesignColorUtil.toString(this.color);
		}
		return new GridSetForeColorCmd(reportCanvas, section, left, top, right, bottom, newColor);
	}
}
