/*
 * Inserts an empty column into a section of the report designer grid, before or after a chosen
 * column, as an undoable command. doCmd gives the new column fresh metadata at the width the
 * section assigned it, and gives every row a fresh cell. It then scans the column to its left to
 * widen any merged area the new column falls inside. Merge heads hold spans and other merged cells
 * hold offsets from their head. undoCmd deletes the column at the index doCmd recorded and shrinks
 * the same areas, reading spans that still count the removed column.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridCell;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;

public class GridInsertColumnCmd implements ICmd {
	
	private ReportBodyPane body = null;
	
	private int sectionIndex = -1;
	
	private int columnIndex = -1;

	private boolean after = false;
	
	/**
	 * Index returned by the section on insert; undoCmd deletes this index, so it is only valid
	 * after doCmd.
	 */
	private int newColumnIndex = -1;
	
	public GridInsertColumnCmd(ReportBodyPane body, int sectionIndex, int columnIndex, boolean after) {
		this.body = body;
		this.sectionIndex = sectionIndex;
		this.columnIndex = columnIndex;
		this.after = after;
	}

	@Override
	public boolean doCmd() {
		DesignReportCanvas canvas = this.body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		// With after set, the insert position is columnIndex + 1, which places the new column to
		// the right of the chosen one.
		if (this.after) {
			this.newColumnIndex = section.insertColumn(this.columnIndex + 1);
		} else {
			this.newColumnIndex = section.insertColumn(this.columnIndex);
		}
		DesignReportColumn column = section.getColumn(this.newColumnIndex);
		MetaReportGridColumn gridColumn = new MetaReportGridColumn();
		gridColumn.setWidth(column.getWidth());
		column.setMetaObject(gridColumn);
		int rowCount = section.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			section.getCell(i, this.newColumnIndex).setMetaObject(new MetaReportGridCell());
		}
		// A column inserted at index 0 has no column to its left, so it cannot fall inside an
		// existing merged area.
		if (this.newColumnIndex > 0) {
				// extend merged areas that span across the inserted column
				for (int i = 0; i < section.getRowCount(); i++) {
					MetaReportGridCell gridCellBenchmark = section.getCell(i, this.newColumnIndex -1).getMetaObject();
					if (gridCellBenchmark.isMergedHead()) {
						MetaReportGridCell meta = gridCellBenchmark;
						int rowSpan = gridCellBenchmark.getMergedRowSpan();
						int colunmSpan = meta.getMergedColumnSpan();
						// Only a head spanning more than one column reaches past the new column.
						// For a head at column 2 spanning 2 rows and 3 columns, with the new
						// column at 3, the new cells get offsets (0,1) and (1,1), the shifted
						// cells at columns 4 and 5 go from column offsets 1 and 2 to 2 and 3, and
						// the head span becomes 4.
						if (colunmSpan > 1) {
							for (int m = 0; m < rowSpan; m++) {
								MetaReportGridCell gridcell_temporary = section.getCell(i + m, this.newColumnIndex).getMetaObject();
								gridcell_temporary.setMerged(true);
								gridcell_temporary.setMergedColumnSpan(1);
								gridcell_temporary.setMergedRowSpan(m);
								for (int k = 1; k < colunmSpan; k++) {
									MetaReportGridCell the_gridcell = section.getCell(i + m, this.newColumnIndex+k).getMetaObject();
									the_gridcell.setMergedColumnSpan(the_gridcell.getMergedColumnSpan() + 1);
								}
							}	
							meta.setMergedColumnSpan(meta.getMergedColumnSpan() + 1);
							// The rows this area covers were all handled in one pass, so the row
							// loop jumps past them.
							i = i + rowSpan - 1;
						}
					} else if ((gridCellBenchmark.isMerged())) {
						// be is the area's starting column: the left cell's column minus its
						// column offset.
						int be = this.newColumnIndex - 1 - gridCellBenchmark.getMergedColumnSpan();
						MetaReportGridCell rowMeta = section.getCell(i, be).getMetaObject();
						int rawRowSpan = rowMeta.getMergedRowSpan();
						int rawColumnSpan = rowMeta.getMergedColumnSpan();
						// The area is widened only when it reaches beyond the left cell into the
						// new column's position.
						if (rawColumnSpan > this.newColumnIndex - be) {
							for (int m = 0; m < rawRowSpan; m++) {
								MetaReportGridCell gridcell_temporary = section.getCell(i + m, this.newColumnIndex).getMetaObject();
								gridcell_temporary.setMerged(true);
								gridcell_temporary.setMergedColumnSpan(this.newColumnIndex - be);
								gridcell_temporary.setMergedRowSpan(m);
								for (int k = 1; k < rawColumnSpan - gridCellBenchmark.getMergedColumnSpan(); k++) {
									MetaReportGridCell the_gridcell = section.getCell(i + m, this.newColumnIndex+k).getMetaObject();
									the_gridcell.setMergedColumnSpan(the_gridcell.getMergedColumnSpan() + 1);
								}
							}
							rowMeta.setMergedColumnSpan(rowMeta.getMergedColumnSpan() + 1);
							i = i + rawRowSpan - 1;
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
		section.deleteColumn(this.newColumnIndex);
		if (this.newColumnIndex > 0) {
			for (int i = 0; i < section.getRowCount(); i++) {
				MetaReportGridCell gridCellBenchmark = section.getCell(i, this.newColumnIndex -1).getMetaObject();
				if (gridCellBenchmark.isMergedHead()) {
					MetaReportGridCell meta = gridCellBenchmark;
					int rowSpan = gridCellBenchmark.getMergedRowSpan();
					// The head's span still counts the removed column, so subtracting one gives
					// the width before the insert.
					int colunmSpan = meta.getMergedColumnSpan() - 1;
					if (colunmSpan > 1) {
						for (int m = 0; m < rowSpan; m++) {
							// Cells right of the removed column move one column closer to the
							// head, so their column offsets drop by one.
							for (int k = 0; k < colunmSpan - 1; k++) {
								MetaReportGridCell the_gridcell = section.getCell(i + m, this.newColumnIndex+k).getMetaObject();
								the_gridcell.setMergedColumnSpan(the_gridcell.getMergedColumnSpan() - 1);
							}
						}
						meta.setMergedColumnSpan(meta.getMergedColumnSpan() - 1);	
						i = i + rowSpan - 1;
					}
				} else if ((gridCellBenchmark.isMerged())) {
					int be = this.newColumnIndex - 1 - gridCellBenchmark.getMergedColumnSpan();
					MetaReportGridCell rowMeta = section.getCell(i, be).getMetaObject();
					int rawRowSpan = rowMeta.getMergedRowSpan();
					// As with the head case, the stored span still includes the removed column.
					int OrigColumnSpan = rowMeta.getMergedColumnSpan()-1;
					if (OrigColumnSpan > this.newColumnIndex - be) {
						for (int m = 0; m < rawRowSpan; m++) {
							for (int k = 0; k < OrigColumnSpan - gridCellBenchmark.getMergedColumnSpan() -1; k++) {
								MetaReportGridCell the_gridcell = section.getCell(i + m, this.newColumnIndex+k).getMetaObject();
								the_gridcell.setMergedColumnSpan(the_gridcell.getMergedColumnSpan() - 1);
							}
						}
						rowMeta.setMergedColumnSpan(rowMeta.getMergedColumnSpan() - 1);
						i = i + rawRowSpan - 1;
					}
				}
			}
		}
		canvas.layout();
		this.body.requestLayout();
	}

}
