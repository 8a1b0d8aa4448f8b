/*
 * Deletes one column from one grid section while keeping merged cell regions consistent, and can
 * reinsert it. doCmd saves the column and its cells, repairs each merge the column touches,
 * removes the column, and removes the whole section if no columns remain. undoCmd restores the
 * section and the column and reverses the merge repairs. Both methods treat the span fields of
 * merged non-head cells as row and column offsets back to their head, and the cells of the deleted
 * column keep their original metadata for undoCmd to read.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridCell;

import java.util.ArrayList;

public class GridDeleteColumnCmd implements ICmd {
	
	private ReportBodyPane body = null;
	private int sectionIndex = -1;
	private int columnIndex = -1;
	private DesignReportColumn deletedColumn = null;
	/**
	 * Set only when deleting the column emptied the section; undoCmd then re-adds the section
	 * before reinserting the column.
	 */
	private DesignReportSection deletedSection = null;
	private ArrayList<DesignReportCell> deletedCellArray = null;
	
	public GridDeleteColumnCmd(ReportBodyPane body, int sectionIndex, int columnIndex) {
		this.body = body;
		this.sectionIndex = sectionIndex;
		this.columnIndex = columnIndex;
		this.deletedCellArray = new ArrayList<DesignReportCell>();
	}
	
	@Override
	public boolean doCmd() {
		DesignReportCanvas canvas = body.getCanvas();
		DesignReportSection section = canvas.getGrid().getSection(sectionIndex);
		this.deletedColumn = section.getColumn(columnIndex);
		this.deletedCellArray.clear();
		// All cells are collected in a separate pass because the repair loop below skips the rows
		// a merge covers.
		for (int rowIndex = 0; rowIndex < section.getRowCount(); ++rowIndex) {
			DesignReportCell cell = section.getCell(rowIndex, columnIndex);
			this.deletedCellArray.add(cell);
		}
		for (int rowIndex = 0; rowIndex < section.getRowCount(); ++rowIndex) {
			DesignReportCell cell = section.getCell(rowIndex, columnIndex);
			MetaReportGridCell cellMeta = cell.getMetaObject();
			int mergedRowSpan = cellMeta.getMergedRowSpan();
			int mergedColumnSpan = cellMeta.getMergedColumnSpan();
			if (cellMeta.isMergedHead()) {
				// A merge that spans only rows within this column has nothing to the right
				// depending on it, so its covered rows are simply skipped.
				if (mergedColumnSpan == 1)
					rowIndex += mergedRowSpan - 1;
				else if (mergedColumnSpan == 2 && mergedRowSpan == 1) {
					// A one-row, two-column merge whose head is deleted: the cell to the right is
					// left outside any merge.
					cell = section.getCell(rowIndex, columnIndex + 1);
					cellMeta = cell.getMetaObject();
					cellMeta.setMerged(false);
				} else {
					// For a larger merge, the cell to the right becomes head with one column
					// fewer. For a head at (0,0) spanning 2 rows and 3 columns, (0,1) becomes head
					// with spans 2 and 2, and cells (1,1), (0,2) and (1,2) lose one from their
					// column offset, so (0,2) now points at (0,1).
					cell = section.getCell(rowIndex, columnIndex + 1);
					cellMeta = cell.getMetaObject();
					cellMeta.setMergedHead(true);
					cellMeta.setMergedRowSpan(mergedRowSpan);
					cellMeta.setMergedColumnSpan(mergedColumnSpan - 1);
					for (int j = 1; j < mergedColumnSpan; ++j) {
						for (int i = 0; i < mergedRowSpan; ++i) {
							// Skips the new head itself, whose spans were just set.
							if (j != 1 || i != 0) {
								cell = section.getCell(rowIndex + i, columnIndex + j);
								cellMeta = cell.getMetaObject();
								cellMeta.setMergedColumnSpan(cellMeta.getMergedColumnSpan() - 1);
							}
						}
					}
					rowIndex += mergedRowSpan - 1;
				}
			} else if (cellMeta.isMerged()) {
				// The offsets in a non-head merged cell lead back to its head.
				cell = section.getCell(rowIndex - mergedRowSpan, columnIndex - mergedColumnSpan);
				MetaReportGridCell headCellMeta = cell.getMetaObject();
				mergedRowSpan = headCellMeta.getMergedRowSpan();
				mergedColumnSpan = headCellMeta.getMergedColumnSpan();
				// A one-row, two-column merge that loses its right cell leaves the head as a plain
				// cell.
				if (mergedColumnSpan == 2 && mergedRowSpan == 1) {
					headCellMeta.setMerged(false);
					headCellMeta.setMergedHead(false);
				} else {
					// Only cells to the right of the deleted one in the block shift left, so their
					// column offsets shrink by one; with a head span of 4 and an offset of 1, this
					// covers j = 1 and 2.
					for (int j = 1; j < mergedColumnSpan - cellMeta.getMergedColumnSpan(); ++j) {
						for (int i = 0; i < mergedRowSpan; ++i) {
							MetaReportGridCell spannedCellMeta = section.getCell(rowIndex + i, columnIndex + j).getMetaObject();
							spannedCellMeta.setMergedColumnSpan(spannedCellMeta.getMergedColumnSpan() - 1);
						}
					}
					headCellMeta.setMergedColumnSpan(mergedColumnSpan - 1);
					// rowIndex is the block's top row here because the scan runs top down, so the
					// rest of the block's rows are skipped.
					rowIndex += mergedRowSpan - 1;
				}
			}
		}
		// Merge metadata is repaired before the column is removed because the repairs address
		// cells by their pre-deletion indexes.
		section.deleteColumn(this.columnIndex);
		if (section.getColumnCount() == 0) {
			this.deletedSection = section;
			canvas.getGrid().deleteSection(this.sectionIndex);
		}
		canvas.layout();
		this.body.requestLayout();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportCanvas canvas = body.getCanvas();
		DesignReportGrid grid = canvas.getGrid();
		// The section must exist again before getSection can find it at sectionIndex.
		if (this.deletedSection != null)
			grid.addSection(this.sectionIndex, this.deletedSection);
		DesignReportSection section = grid.getSection(this.sectionIndex);
		// Reinserts the saved column and cells; their metadata still holds the pre-deletion spans.
		section.insertColumn(this.columnIndex, this.deletedColumn, this.deletedCellArray);
		for (int rowIndex = 0; rowIndex < section.getRowCount(); ++rowIndex) {
			DesignReportCell cell = section.getCell(rowIndex, this.columnIndex);
			MetaReportGridCell cellMeta = cell.getMetaObject();
			int mergedRowSpan = cellMeta.getMergedRowSpan();
			int mergedColumnSpan = cellMeta.getMergedColumnSpan();
			if (cellMeta.isMergedHead()) {
				if (mergedColumnSpan == 1)
					rowIndex += mergedRowSpan - 1;
				else if (mergedColumnSpan == 2 && mergedRowSpan == 1) {
					cell = section.getCell(rowIndex, columnIndex + 1);
					cellMeta = cell.getMetaObject();
					cellMeta.setMerged(true);
				} else {
					cell = section.getCell(rowIndex, columnIndex + 1);
					cellMeta = cell.getMetaObject();
					// Demotes the temporary head: a row offset of 0 and a column offset of 1 point
					// it back at the restored head on its left.
					cellMeta.setMergedHead(false);
					cellMeta.setMergedRowSpan(0);
					cellMeta.setMergedColumnSpan(1);
					for (int j = 1; j < mergedColumnSpan; ++j) {
						for (int i = 0; i < mergedRowSpan; ++i) {
							if (j != 1 || i != 0) {
								cell = section.getCell(rowIndex + i, columnIndex + j);
								cellMeta = cell.getMetaObject();
								cellMeta.setMergedColumnSpan(cellMeta.getMergedColumnSpan() + 1);
							}
						}
					}
					rowIndex += mergedRowSpan - 1;
				}
			} else if (cellMeta.isMerged()) {
				cell = section.getCell(rowIndex - mergedRowSpan, columnIndex - mergedColumnSpan);
				MetaReportGridCell headCellMeta = cell.getMetaObject();
				mergedRowSpan = headCellMeta.getMergedRowSpan();
				mergedColumnSpan = headCellMeta.getMergedColumnSpan();
				// A head no longer marked as head was a one-row, two-column merge that doCmd
				// dissolved, so both flags are set again.
				if (!headCellMeta.isMergedHead()) {
					headCellMeta.setMerged(true);
					headCellMeta.setMergedHead(true);
				} else {
					// The head's span is one less than before, so the bound adds one back to cover
					// the same cells that doCmd shifted.
					for (int j = 1; j < mergedColumnSpan + 1 - cellMeta.getMergedColumnSpan(); ++j) {
						for (int i = 0; i < mergedRowSpan; ++i) {
							MetaReportGridCell spannedCellMeta = section.getCell(rowIndex + i, columnIndex + j).getMetaObject();
							spannedCellMeta.setMergedColumnSpan(spannedCellMeta.getMergedColumnSpan() + 1);
						}
					}
					headCellMeta.setMergedColumnSpan(headCellMeta.getMergedColumnSpan() + 1);
					rowIndex += mergedRowSpan - 1;
				}
			}
		}
		canvas.layout();
		this.body.requestLayout();
	}

}
