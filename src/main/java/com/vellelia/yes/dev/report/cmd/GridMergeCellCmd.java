/*
 * Merges an inclusive rectangle of cells in one grid section into a single merged block, and can
 * restore the earlier merge state. Before calling mergeCells, doCmd snapshots four values for each
 * cell in the rectangle into a history list: the merged flag, the head flag, and the row and
 * column spans. undoCmd writes those four values back cell by cell. Both paths re-layout and
 * redraw the canvas.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridMergeCellCmd implements ICmd {

	private DesignReportCanvas canvas = null;

	private int sectionIndex = -1;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;

	/**
	 * Holds one entry per cell in the rectangle, in row-major order; doCmd fills it and undoCmd
	 * reads it.
	 */
	private ArrayList<ReportCellHistoryInfo<ReportCellMergeInfo>> oldCellInfoArray = null;

	public GridMergeCellCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.oldCellInfoArray = new ArrayList<ReportCellHistoryInfo<ReportCellMergeInfo>>();
	}

	public boolean doCmd() {
		// Cleared so that a repeated doCmd records a fresh snapshot instead of appending a second
		// copy.
		this.oldCellInfoArray.clear();

		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		for (int row = this.top; row <= this.bottom; ++row) {
			for (int col = this.left; col <= this.right; ++col) {
				DesignReportCell cell = section.getCell(row, col);

				ReportCellHistoryInfo<ReportCellMergeInfo> historyInfo = new ReportCellHistoryInfo<ReportCellMergeInfo>();
				historyInfo.setSectionIndex(this.sectionIndex);
				historyInfo.setRowIndex(row);
				historyInfo.setColumnIndex(col);

				ReportCellMergeInfo mergeInfo = new ReportCellMergeInfo();
				mergeInfo.setMerged(cell.getMetaObject().isMerged());
				mergeInfo.setMergedHead(cell.getMetaObject().isMergedHead());
				mergeInfo.setMergedRowSpan(cell.getMetaObject().getMergedRowSpan());
				mergeInfo.setMergedColumnSpan(cell.getMetaObject().getMergedColumnSpan());
				historyInfo.setInfo(mergeInfo);

				this.oldCellInfoArray.add(historyInfo);
			}
		}

		// mergeCells takes the top row and left column, then the row and column counts. With top
		// 2, left 1, bottom 4 and right 3, this is mergeCells(2, 1, 3, 3), after nine snapshot
		// entries.
		section.mergeCells(this.top, this.left, this.bottom - this.top + 1, this.right - this.left + 1);
		this.canvas.layout();
		this.canvas.draw();

		return true;
	}

	public void undoCmd() {
		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		// Only the merge fields are restored, on the cell at each stored row and column, so the
		// section must have the same shape as when doCmd ran.
		for (ReportCellHistoryInfo<ReportCellMergeInfo> historyInfo : this.oldCellInfoArray) {
			DesignReportCell cell = section.getCell(historyInfo.getRowIndex(), historyInfo.getColumnIndex());
			ReportCellMergeInfo mergeInfo = historyInfo.getInfo();
			cell.getMetaObject().setMerged(mergeInfo.isMerged());
			cell.getMetaObject().setMergedHead(mergeInfo.isMergedHead());
			cell.getMetaObject().setMergedRowSpan(mergeInfo.getMergedRowSpan());
			cell.getMetaObject().setMergedColumnSpan(mergeInfo.getMergedColumnSpan());
		}
		this.canvas.layout();
		this.canvas.draw();
	}
}
