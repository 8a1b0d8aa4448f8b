/*
 * Removes a whole section from the report designer grid as an undoable command. doCmd keeps the
 * section object before deleting it at the stored index. undoCmd adds that same object back at
 * that index, so it depends on doCmd having run first. Both then relayout the canvas and the body
 * pane.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

public class GridDeleteSectionCmd implements ICmd {
	
	private ReportBodyPane body = null;
	
	private int sectionIndex = -1;
	
	private DesignReportSection oldSection = null;
	
	public GridDeleteSectionCmd(ReportBodyPane body, int sectionIndex) {
		this.body = body;
		this.sectionIndex = sectionIndex;
	}

	@Override
	public boolean doCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		this.oldSection = grid.getSection(this.sectionIndex);
		grid.deleteSection(this.sectionIndex);
		canvas.layout();
		this.body.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		grid.addSection(this.sectionIndex, this.oldSection);
		canvas.layout();
		this.body.requestLayout();
	}

}
