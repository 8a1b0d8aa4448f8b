/*
 * Deletes one row from a section of the report designer grid as an undoable command, repairing the
 * merged cell areas the row crosses and dropping the section once its last row is gone. Merge
 * heads hold an area's row and column span, while the other merged cells hold their row and column
 * offset from the head. doCmd walks the row's cells left to right while the row is still in place,
 * since it reads spans in this row and in the rows below. undoCmd puts the same row object back
 * and walks it again with the inverse adjustments. Both end by laying out the canvas and asking
 * the body pane for a new layout.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridCell;

public class GridDeleteRowCmd implements ICmd {
	
	private ReportBodyPane body = null;
	
	private int sectionIndex = -1;
	
	private int rowIndex = -1;
	
	/**
	 * Set only when removing the row left the section empty, so that undoCmd re-adds the section
	 * before reinserting the row.
	 */
	private DesignReportSection deletedSection = null;
	
	/**
	 * The removed row object is kept whole; its cells still carry their pre-delete merge flags and
	 * spans, which undoCmd reads to take the same branches again.
	 */
	private DesignReportRow deletedRow = null;
	
	public GridDeleteRowCmd(ReportBodyPane body, int sectionIndex, int rowIndex) {
		this.body = body;
		this.sectionIndex = sectionIndex;
		this.rowIndex = rowIndex;
	}

	@Override
	public boolean doCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		this.deletedRow = section.getRow(this.rowIndex);
		for (int j = 0; j < section.getColumnCount(); j++) {
			MetaReportGridCell gridcell = section.getCell(this.rowIndex, j).getMetaObject();
			int was_row_span = gridcell.getMergedRowSpan();
			int was_column_span = gridcell.getMergedColumnSpan();
			if (gridcell.isMergedHead()) {
				// A head spanning a single row leaves nothing behind in the rows below, so the
				// loop just skips the rest of its columns.
				if (was_row_span == 1) {
					j = j + was_column_span - 1;
				} else if (was_row_span == 2 && was_column_span == 1) {
					MetaReportGridCell next_gridcell = section.getCell(this.rowIndex + 1, j).getMetaObject();
					next_gridcell.setMerged(false);
				} else {
					// the cell below becomes the new head of the merged area
					MetaReportGridCell next_gridcell = section.getCell(this.rowIndex + 1, j).getMetaObject();
					next_gridcell.setMergedHead(true);
					next_gridcell.setMergedRowSpan(was_row_span - 1);
					next_gridcell.setMergedColumnSpan(was_column_span);
					// Every other cell of the area below the deleted row moves one row closer to
					// the new head, so its row offset drops by one. For a head at row 2 spanning 3
					// rows and 2 columns, the cell at (3, j+1) goes from offset 1 to 0 and both
					// cells in row 4 go from 2 to 1. The new head at i == 1, j2 == 0 is skipped.
					for (int i = 1; i < was_row_span; i++) {
						for (int j2 = 0; j2 < was_column_span; j2++) {
							if (i == 1 && j2 == 0)
								continue;
							MetaReportGridCell the_gridcell = section.getCell(this.rowIndex + i, j + j2).getMetaObject();
							the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() - 1);
						}
					}
					j = j + was_column_span - 1;
				}
			} else if (gridcell.isMerged()) {
				// A non-head cell finds its head by subtracting its stored row and column offsets
				// from its own position.
				MetaReportGridCell top_gridcell = section.getCell(this.rowIndex - was_row_span, j - was_column_span).getMetaObject();
				int top_row_span = top_gridcell.getMergedRowSpan();
				int top_column_span = top_gridcell.getMergedColumnSpan();
				// When the area was two rows by one column, its head is the only cell left, so it
				// loses both merge flags.
				if (top_row_span == 2 && top_column_span == 1) {
					top_gridcell.setMerged(false);
					top_gridcell.setMergedHead(false);
				} else {
					for (int i = 1; i < top_row_span - gridcell.getMergedRowSpan(); i++) {
						for (int j2 = 0; j2 < top_column_span; j2++) {
							MetaReportGridCell the_gridcell = section.getCell(this.rowIndex + i, j + j2).getMetaObject();
							the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() - 1);
						}
					}
					// The head stays above the deleted row, so the area keeps its head and only
					// its row span shrinks by one.
					top_gridcell.setMergedRowSpan(top_row_span - 1);
					j = j + top_column_span - 1;
				}
			}
		}
		section.deleteRow(this.rowIndex);
		// A section emptied by this delete is itself removed, and it is kept for undo.
		if (section.getRowCount() == 0) {
			this.deletedSection = section;
			grid.deleteSection(this.sectionIndex);
		}
		canvas.layout();
		this.body.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		if (this.deletedSection != null) {
			grid.addSection(this.sectionIndex, this.deletedSection);
		}
		// The section must be back in place before the row is reinserted at its old index.
		DesignReportSection section = grid.getSection(this.sectionIndex);
		section.insertRow(this.rowIndex, this.deletedRow);
		for (int j = 0; j < section.getColumnCount(); j++) {
			MetaReportGridCell gridcell = section.getCell(this.rowIndex, j).getMetaObject();
			int was_row_span = gridcell.getMergedRowSpan();
			int was_column_span = gridcell.getMergedColumnSpan();
			if (gridcell.isMergedHead()) {
				if (was_row_span == 1) {
					j = j + was_column_span - 1;
				} else if (was_row_span == 2 && was_column_span == 1) {
					MetaReportGridCell next_gridcell = section.getCell(this.rowIndex + 1, j).getMetaObject();
					next_gridcell.setMerged(true);
				} else {
					MetaReportGridCell next_gridcell = section.getCell(this.rowIndex + 1, j).getMetaObject();
					// The cell below reverts from head to an ordinary merged cell, one row and
					// zero columns away from the restored head.
					next_gridcell.setMergedHead(false);
					next_gridcell.setMergedRowSpan(1);
					next_gridcell.setMergedColumnSpan(0);
					for (int i = 1; i < was_row_span; i++) {
						for (int j2 = 0; j2 < was_column_span; j2++) {
							if (i == 1 && j2 == 0)
								continue;
							MetaReportGridCell the_gridcell = section.getCell(this.rowIndex + i, j + j2).getMetaObject();
							the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() + 1);
						}
					}
					j = j + was_column_span - 1;
				}
			} else if (gridcell.isMerged()) {
				MetaReportGridCell top_gridcell = section.getCell(this.rowIndex - was_row_span, j - was_column_span).getMetaObject();
				int top_row_span = top_gridcell.getMergedRowSpan();
				int top_column_span = top_gridcell.getMergedColumnSpan();
				// doCmd unmerged the head of a two-row, one-column area, so finding it unmerged
				// means that case is being undone.
				if (!top_gridcell.isMerged()) {
					top_gridcell.setMerged(true);
					top_gridcell.setMergedHead(true);
				} else {
					for (int i = 1; i < top_row_span + 1 - gridcell.getMergedRowSpan(); i++) {
						for (int j2 = 0; j2 < top_column_span; j2++) {
							MetaReportGridCell the_gridcell = section.getCell(this.rowIndex + i, j + j2).getMetaObject();
							the_gridcell.setMergedRowSpan(the_gridcell.getMergedRowSpan() + 1);
						}
					}
					top_gridcell.setMergedRowSpan(top_gridcell.getMergedRowSpan() + 1);
					j = j + top_column_span - 1;
				}
			}
		}
		canvas.layout();
		this.body.requestLayout();
	}

}
