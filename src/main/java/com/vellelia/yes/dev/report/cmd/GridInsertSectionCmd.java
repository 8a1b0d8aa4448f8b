/*
 * Builds a new grid section with five columns and three rows, attaching fresh meta objects to the
 * section, each column, each row and each cell. It then inserts the section into the canvas grid
 * before or after the section at sectionIndex. doCmd keeps the index that addSection returns, and
 * undoCmd deletes the section at that index, so undo assumes doCmd has run and no section has
 * moved since. Both paths re-layout the canvas and then ask the body pane for layout.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;
import com.vellelia.yigo.meta.report.MetaReportGridRow;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

public class GridInsertSectionCmd implements ICmd {

	private ReportBodyPane body = null;

	private int sectionIndex = -1;

	private boolean after = false;

	/**
	 * Index returned by addSection; stays -1 until doCmd runs.
	 */
	private int newSectionIndex = -1;

	public GridInsertSectionCmd(ReportBodyPane body, int sectionIndex, boolean after) {
		this.body = body;
		this.sectionIndex = sectionIndex;
		this.after = after;
	}

	public boolean doCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();

		DesignReportSection section = new DesignReportSection();
		MetaReportGridSection metaSection = new MetaReportGridSection();
		metaSection.setType(1);
		section.setMetaObject(metaSection);

		// Columns are added before rows because insertRow gives meta objects only to cells in the
		// columns present at that moment; a column added afterwards would leave its cells without
		// a MetaReportGridCell from this command.
		insertColumn(section);
		insertColumn(section);
		insertColumn(section);

		insertColumn(section);
		insertColumn(section);

		insertRow(section);
		insertRow(section);
		insertRow(section);

		// With sectionIndex 2, after true inserts at position 3, and after false inserts at
		// position 2, ahead of the section that was there.
		if (this.after){
			this.newSectionIndex = grid.addSection(this.sectionIndex + 1, section);
		}
		else{
			this.newSectionIndex = grid.addSection(this.sectionIndex, section);
		}
		canvas.layout();

		this.body.requestLayout();

		return true;
	}

	private void insertColumn(DesignReportSection section) {
		MetaReportGridColumn column = new MetaReportGridColumn();
		// The index returned by insertColumn(-1) fetches the new design column, and its width is
		// copied into the meta column.
		DesignReportColumn designColumn = section.getColumn(section.insertColumn(-1));
		column.setWidth(designColumn.getWidth());
		designColumn.setMetaObject(column);
	}

	private void insertRow(DesignReportSection section) {
		MetaReportGridSection metaSection = section.getMetaObject();

		MetaReportGridRow row = new MetaReportGridRow();
		// The row's meta type depends on the section's meta type, which doCmd set before any row
		// is inserted.
		if (metaSection.getType() == 2) {
			row.setType(8);
		}
		else {
			row.setType(-1);
		}

		int newRowIndex = section.insertRow(-1);
		DesignReportRow designRow = section.getRow(newRowIndex);
		row.setHeight(designRow.getHeight());
		designRow.setMetaObject(row);
		
		// Every cell in the new row, across all columns added so far, gets its own
		// MetaReportGridCell.
		int columnCount = section.getColumnCount();
		for(int column = 0; column < columnCount; ++column) {
			DesignReportCell cell = section.getCell(newRowIndex, column);
			cell.setMetaObject(new MetaReportGridCell());
		}
	}

	public void undoCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		grid.deleteSection(this.newSectionIndex);
		canvas.layout();
		this.body.requestLayout();
	}

}
