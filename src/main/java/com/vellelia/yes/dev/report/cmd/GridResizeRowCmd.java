/*
 * Changes one row's height in a grid section, setting both the design row and its meta row. Undo
 * restores the old design height given by the caller and the meta height captured in doCmd. Both
 * paths re-layout the canvas and then request layout of the body pane.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridRow;

public class GridResizeRowCmd implements ICmd {

	private ReportBodyPane body = null;

	private int sectionIndex = -1;

	private int rowIndex = -1;

	private int oldHeight = -1;

	private int oldDefHeight = -1;

	private int newHeight = -1;

	public GridResizeRowCmd(ReportBodyPane body, int sectionIndex, int rowIndex, int oldHeight, int newHeight) {
		this.body = body;
		this.sectionIndex = sectionIndex;
		this.rowIndex = rowIndex;
		this.oldHeight = oldHeight;
		this.newHeight = newHeight;
	}

	public boolean doCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		DesignReportRow row = section.getRow(this.rowIndex);

		MetaReportGridRow metaRow = row.getMetaObject();
		// Captured before the change; undo writes it back to the meta row, while the design row
		// gets oldHeight.
		this.oldDefHeight = metaRow.getHeight();

		row.setHeight(this.newHeight);
		metaRow.setHeight(this.newHeight);
		
		canvas.layout();
		this.body.requestLayout();
		
		return true;
	}

	public void undoCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		DesignReportRow row = section.getRow(this.rowIndex);

		MetaReportGridRow metaRow = row.getMetaObject();

		// oldDefHeight stays -1 until doCmd fills it, so undo is only correct after a doCmd.
		row.setHeight(this.oldHeight);
		metaRow.setHeight(this.oldDefHeight);

		canvas.layout();
		this.body.requestLayout();
	}
}
