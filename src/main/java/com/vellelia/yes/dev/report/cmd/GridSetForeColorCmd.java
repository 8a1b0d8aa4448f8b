/*
 * Colour command that writes one foreground colour to both the cell and its display meta for each
 * cell in the block. The parent GridSetColorCmd saves the earlier colours and restores them on
 * undo.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yigo.meta.report.MetaReportDisplay;

public class GridSetForeColorCmd extends GridSetColorCmd {

	private String foreColor = "";

	public GridSetForeColorCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			String foreColor) {
		super(canvas, sectionIndex, left, top, right, bottom);
		this.foreColor = foreColor;
	}

	@Override
	protected void setColorInfo(DesignReportCell cell, MetaReportDisplay metaReportDisplay) {
		cell.setForeColor(this.foreColor);
		metaReportDisplay.setForeColor(this.foreColor);
	}

}
