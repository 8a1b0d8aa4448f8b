/*
 * Inserts a row into a section of the report designer grid, above or below a chosen row, as an
 * undoable command. doCmd gives the new row fresh metadata at the height the section assigned it.
 * It then scans the row above to stretch any merged area the new row falls inside. Merge heads
 * hold spans and other merged cells hold offsets from their head. undoCmd deletes the row at the
 * index doCmd recorded and shrinks the same areas, reading spans that still count the removed row.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridRow;

public class GridInsertRowCmd implements ICmd {
	
	private ReportBodyPane body = null;
	
	private int sectionIndex = -1;
	
	private int rowIndex = -1;

	private boolean after = false;
	
	/**
	 * Index returned by the section on insert; undoCmd deletes this index, so it is only valid
	 * after doCmd.
	 */
	private int newRowIndex = -1;
	
	public GridInsertRowCmd(ReportBodyPane body, int sectionIndex, int rowIndex, boolean after) {
		this.body = body;
		this.sectionIndex = sectionIndex;
		this.rowIndex = rowIndex;
		this.after = after;
	}

	@Override
	public boolean doCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		// With after set, the insert position is rowIndex + 1, placing the new row below the
		// chosen one.
		if (this.after) {
			this.newRowIndex = section.insertRow(this.rowIndex + 1);
		} else {
			this.newRowIndex = section.insertRow(this.rowIndex);
		}		
		DesignReportRow dRow = section.getRow(this.newRowIndex);
		MetaReportGridRow gridRow = new MetaReportGridRow();
		gridRow.setHeight(dRow.getHeight());
		dRow.setMetaObject(gridRow);
		// A row inserted at index 0 has no row above it, so it cannot fall inside an existing
		// merged area.
		if (this.newRowIndex > 0) {
			// extend merged areas that span across the inserted row
			for (int j = 0; j < section.getColumnCount(); j++) {
				MetaReportGridCell gridCellBenchmark = section.getCell(this.newRowIndex -1,j).getMetaObject();
				if (gridCellBenchmark.isMergedHead()) {
					MetaReportGridCell meta = gridCellBenchmark;
					int rowSpan = gridCellBenchmark.getMergedRowSpan();
					int colunmSpan = meta.getMergedColumnSpan();
					// Only a head spanning more than one row reaches past the new row. For a head
					// at (1,0) spanning 3 rows and 2 columns, with the new row at 2, cells (2,0)
					// and (2,1) become merged with row offset 1, the shifted rows 3 and 4 go from
					// offsets 1 and 2 to 2 and 3, and the head span becomes 4.
					if (rowSpan > 1) {
						for (int k = 0; k < colunmSpan; k++) {
							MetaReportGridCell gridcell_temporary = section.getCell(this.newRowIndex, j + k).getMetaObject();
							gridcell_temporary.setMerged(true);
							gridcell_temporary.setMergedRowSpan(1);
							for (int i = 1; i < rowSpan; i++) {
								MetaReportGridCell the_gridcell = section.getCell(this.newRowIndex+i, j + k).getMetaObject();
								the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() + 1);
							}
						}	
						meta.setMergedRowSpan(meta.getMergedRowSpan() + 1);
						// All columns of this area were handled together, so the column loop jumps
						// past them.
						j = j + colunmSpan - 1;
					}
				} else if ((gridCellBenchmark.isMerged())) {
					// be is the area's starting row: the row above minus the cell's row offset.
					int be = this.newRowIndex - 1 - gridCellBenchmark.getMergedRowSpan();
					MetaReportGridCell rowMeta = section.getCell(be, j).getMetaObject();
					int rawRowSpan = rowMeta.getMergedRowSpan();
					int rawColumnSpan = rowMeta.getMergedColumnSpan();
					// The area is stretched only when it reaches beyond the row above into the new
					// row's position.
					if (rawRowSpan > this.newRowIndex - be) {
						for (int k = 0; k < rawColumnSpan; k++) {
							MetaReportGridCell gridcell_temporary = section.getCell(this.newRowIndex, j + k).getMetaObject();
							gridcell_temporary.setMerged(true);
							gridcell_temporary.setMergedRowSpan(this.newRowIndex - be);
							for (int i = 1; i < rawRowSpan - gridCellBenchmark.getMergedRowSpan(); i++) {
								MetaReportGridCell the_gridcell = section.getCell(this.newRowIndex+i, j + k).getMetaObject();
								the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() + 1);
							}
						}
						rowMeta.setMergedRowSpan(rowMeta.getMergedRowSpan() + 1);
						j = j + rawColumnSpan - 1;
					}
				}
			}
		}
		canvas.layout();
		this.body.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		section.deleteRow(this.newRowIndex);
		if (this.newRowIndex > 0) {
			for (int j = 0; j < section.getColumnCount(); j++) {
				MetaReportGridCell gridCellBenchmark = section.getCell(this.newRowIndex -1,j).getMetaObject();
				if (gridCellBenchmark.isMergedHead()) {
					MetaReportGridCell meta = gridCellBenchmark;
					// The head's span still counts the removed row, so subtracting one gives the
					// height before the insert.
					int rowSpan = gridCellBenchmark.getMergedRowSpan() - 1;
					int colunmSpan = meta.getMergedColumnSpan();
					if (rowSpan > 1) {
						for (int k = 0; k < colunmSpan; k++) {
							// Cells below the removed row move one row closer to the head, so
							// their row offsets drop by one.
							for (int i = 0; i < rowSpan - 1; i++) {
								MetaReportGridCell the_gridcell = section.getCell(this.newRowIndex+i, j + k).getMetaObject();
								the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() - 1);
							}
						}	
						meta.setMergedRowSpan(meta.getMergedRowSpan() - 1);
						j = j + colunmSpan - 1;
					}
				} else if ((gridCellBenchmark.isMerged())) {
					int be = this.newRowIndex - 1 - gridCellBenchmark.getMergedRowSpan();
					MetaReportGridCell rowMeta = section.getCell(be, j).getMetaObject();
					// As with the head case, the stored span still includes the removed row.
					int rawRowSpan = rowMeta.getMergedRowSpan()-1;
					int rawColumnSpan = rowMeta.getMergedColumnSpan();
					if (rawRowSpan > this.newRowIndex - be) {
						for (int k = 0; k < rawColumnSpan; k++) {
							for (int i = 0; i < rawRowSpan - gridCellBenchmark.getMergedRowSpan()-1; i++) {
								MetaReportGridCell the_gridcell = section.getCell(this.newRowIndex+i, j + k).getMetaObject();
								the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() - 1);
							}
						}
						rowMeta.setMergedRowSpan(rowMeta.getMergedRowSpan() - 1);
						j = j + rawColumnSpan - 1;
					}
				}
			}
		}
		canvas.layout();
		this.body.requestLayout();
	}

}
