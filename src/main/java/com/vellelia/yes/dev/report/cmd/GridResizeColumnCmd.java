/*
 * Changes one column's width in a grid section and keeps the design column and its meta column in
 * step. The caller supplies the old design width, while doCmd reads the old meta width itself, and
 * undo restores each width from its own source. Both paths re-layout the canvas and then request
 * layout of the body pane.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;

public class GridResizeColumnCmd implements ICmd {

	private ReportBodyPane body = null;

	private int sectionIndex = -1;

	private int columnIndex = -1;

	private int oldWidth = -1;

	private int oldDefWidth = -1;

	private int newWidth = -1;

	public GridResizeColumnCmd(ReportBodyPane body, int sectionIndex, int columnIndex, int oldWidth, int newWidth) {
		this.body = body;
		this.sectionIndex = sectionIndex;
		this.columnIndex = columnIndex;
		this.oldWidth = oldWidth;
		this.newWidth = newWidth;
	}

	public boolean doCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		DesignReportColumn column = section.getColumn(this.columnIndex);

		MetaReportGridColumn metaColumn = column.getMetaObject();
		if (metaColumn == null) {
			System.out.println("got it");
		}
		// Read before either width changes, so undo can restore the meta width even when it
		// differed from the caller's oldWidth.
		this.oldDefWidth = metaColumn.getWidth();

		column.setWidth(this.newWidth);
		metaColumn.setWidth(this.newWidth);
		
		canvas.layout();
		this.body.requestLayout();
		
		return true;
	}

	public void undoCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		DesignReportColumn column = section.getColumn(this.columnIndex);

		MetaReportGridColumn metaColumn = column.getMetaObject();

		// oldDefWidth is still -1 unless doCmd has run, so undo must follow a doCmd.
		column.setWidth(this.oldWidth);
		metaColumn.setWidth(this.oldDefWidth);

		canvas.layout();
		this.body.requestLayout();
	}
}
