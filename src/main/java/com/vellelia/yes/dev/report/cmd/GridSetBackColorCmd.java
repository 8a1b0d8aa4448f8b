/*
 * Background-color variant of GridSetColorCmd, built with the same section and rectangle arguments
 * plus one color string.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yigo.meta.report.MetaReportDisplay;

public class GridSetBackColorCmd extends GridSetColorCmd {

	private String backColor = "";

	public GridSetBackColorCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom, String backColor) {
		super(canvas, sectionIndex, left, top, right, bottom);
		this.backColor = backColor;
	}

	/**
	 * Writes the same color string to the design cell and to the given display meta, so the two
	 * stay equal.
	 */
	protected void setColorInfo(DesignReportCell cell, MetaReportDisplay display) {
		cell.setBackColor(this.backColor);
		display.setBackColor(this.backColor);
	}
}
