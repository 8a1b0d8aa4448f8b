/*
 * Builds a GridSetBorderCmd for a cell rectangle, combining the border type fixed at construction
 * with the aspect's current borderStyle and the value of its border colour picker.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetBorderCmd;
import com.vellelia.yes.dev.tools.FxDesignColorUtil;

import javafx.scene.paint.Color;

final class SetBorderCmdFactory implements AlignCmdFactory {
	
	private int borderType;

	private ReportBodyAspect aspect;

	SetBorderCmdFactory(ReportBodyAspect aspect, int borderType) {
		this.aspect = aspect;
		this.borderType = borderType;
	}

	@Override
	public final ICmd createCmd(Object source, DesignReportCanvas reportCanvas, int section, int left, int top, int right, int bottom) {
		// The colour is read from the picker each time a command is created, so a later pick
		// affects only commands made afterwards; a null pick leaves this empty string.
		String newColor = "";
		Color fxColor = this.aspect.borderColorPicker.getValue();
		if (fxColor != null) {
			newColor = FxDesignColorUtil.toString(fxColor);
		}
		// borderStyle is read live as well, so it reflects the line-style handler chosen last.
		return new GridSetBorderCmd(reportCanvas, section, left, top, right, bottom, this.borderType, this.aspect.borderStyle, newColor);
	}
}
