/*
 * Sets either horizontal or vertical alignment on every cell of an inclusive rectangle in one
 * section, using the op code. For each cell, doCmd stores both current alignments before changing
 * one of them. undoCmd can then write both back whichever op ran. Both paths re-layout and redraw
 * the canvas.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridSetAlignCmd implements ICmd {

	/**
	 * Op codes for this command: the first three change horizontal alignment and the last three
	 * change vertical alignment.
	 */
	public static final int LeftAlign = 0;

	public static final int CenterAlign = 1;

	public static final int RightAlign = 2;

	public static final int TopAlign = 3;

	public static final int VCenterAlign = 4;

	public static final int BottomAlign = 5;

	private DesignReportCanvas canvas = null;

	private int sectionIndex = -1;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;

	private int op = -1;

	/**
	 * One entry per cell visited, in row-major order.
	 */
	private ArrayList<ReportCellHistoryInfo<ReportCellAlignInfo>> oldCellInfoArray = null;

	public GridSetAlignCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom, int op) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.op = op;
		this.oldCellInfoArray = new ArrayList<ReportCellHistoryInfo<ReportCellAlignInfo>>();
	}

	public boolean doCmd() {
		// Cleared so that a repeated doCmd does not append a second set of snapshots.
		this.oldCellInfoArray.clear();

		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		for (int row = this.top; row <= this.bottom; row++) {
			for (int col = this.left; col <= this.right; ++col) {
				DesignReportCell cell = section.getCell(row, col);

				ReportCellHistoryInfo<ReportCellAlignInfo> historyInfo = new ReportCellHistoryInfo<ReportCellAlignInfo>();
				historyInfo.setSectionIndex(this.sectionIndex);
				historyInfo.setRowIndex(row);
				historyInfo.setColumnIndex(col);
				// The snapshot is taken before the switch below, so it holds the value from before
				// this command.
				historyInfo.setInfo(new ReportCellAlignInfo(cell.getHAlign(), cell.getVAlign()));
				this.oldCellInfoArray.add(historyInfo);

				// cell alignment values: 0 = left/top, 1 = center, 2 = right/bottom
				switch (this.op) {
				// For example, op VCenterAlign (4) calls setVAlign(1) and leaves the horizontal
				// value alone. An op outside 0 to 5 matches no case, so nothing changes, but a
				// snapshot is still recorded.
				case LeftAlign:
					cell.setHAlign(0);
					break;
				case CenterAlign:
					cell.setHAlign(1);
					break;
				case RightAlign:
					cell.setHAlign(2);
					break;
				case TopAlign:
					cell.setVAlign(0);
					break;
				case VCenterAlign:
					cell.setVAlign(1);
					break;
				case BottomAlign:
					cell.setVAlign(2);
					break;
				}
			}
		}
		this.canvas.layout();
		this.canvas.draw();

		return true;
	}

	public void undoCmd() {
		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		for (ReportCellHistoryInfo<ReportCellAlignInfo> historyInfo : this.oldCellInfoArray) {
			DesignReportCell cell = section.getCell(historyInfo.getRowIndex(), historyInfo.getColumnIndex());
			ReportCellAlignInfo alignInfo = historyInfo.getInfo();

			// Both values are written back even though doCmd changed only one; the untouched one
			// simply gets its own snapshot value again.
			cell.setHAlign(alignInfo.getHAlign());
			cell.setVAlign(alignInfo.getVAlign());
		}
		this.canvas.layout();
		this.canvas.draw();
	}
}
