/*
 * Sets one border color on an inclusive rectangle of cells in a section, and on the facing edge of
 * each cell just outside it, passing -1 as every style argument. For each cell it touches, doCmd
 * first takes a snapshot through getOldBorderByCell and then calls section.setBorder. undoCmd
 * restores only the four colors from those snapshots, or removes the border where the snapshot was
 * null. doCmd redraws, while undoCmd re-layouts and redraws.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridSetBorderColorCmd implements ICmd {

	private DesignReportCanvas canvas = null;

	private int sectionIndex = -1;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;

	private String color = "";

	private ArrayList<ReportCellHistoryInfo<DesignReportBorder>> oldCellBorderArray = null;

	public GridSetBorderColorCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom, String color) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.color = color;
		this.oldCellBorderArray = new ArrayList<ReportCellHistoryInfo<DesignReportBorder>>();
	}

	/**
	 * Builds a history entry for one cell. Its info is border.clone(), taken before any change, or
	 * stays null when the cell has no border.
	 */
	public ReportCellHistoryInfo<DesignReportBorder> getOldBorderByCell(int row, int col) {
		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		DesignReportCell cell = section.getCell(row, col);
		ReportCellHistoryInfo<DesignReportBorder> historyInfo = new ReportCellHistoryInfo<DesignReportBorder>();
		historyInfo.setSectionIndex(this.sectionIndex);
		historyInfo.setRowIndex(row);
		historyInfo.setColumnIndex(col);

		DesignReportBorder border = cell.getBorder();
		if (border != null) {
			historyInfo.setInfo(border.clone());
		}
		return historyInfo;
	}

	public boolean doCmd() {
		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);

		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();
		// Inner cells enable all four side groups of setBorder. Each neighbor pass below enables
		// just one group, the one facing the rectangle.
		for (int row = this.top; row <= this.bottom; ++row) {
			for (int col = this.left; col <= this.right; ++col) {
				ReportCellHistoryInfo<DesignReportBorder> historyInfo = getOldBorderByCell(row, col);
				section.setBorder(row, col,
						true, -1, this.color,
						true, -1, this.color,
						true, -1, this.color,
						true, -1, this.color);
				this.oldCellBorderArray.add(historyInfo);
			}
		}

		// A row above exists only when top is greater than 0; with top 0, this pass is skipped.
		// Its cells from left to right enable only the fourth group, the edge shared with the
		// rectangle's top.
		if (this.top > 0) {
			int row = this.top - 1;
			for (int col = this.left; col <= this.right; ++col) {
				ReportCellHistoryInfo<DesignReportBorder> historyInfo = getOldBorderByCell(row, col);
				section.setBorder(row, col,
						false, -1, this.color,
						false, -1, this.color,
						false, -1, this.color,
						true, -1, this.color);
				this.oldCellBorderArray.add(historyInfo);
			}
		}

		// The column left of the rectangle, when there is one, enables only its third group, the
		// edge beside the rectangle's left side.
		if (this.left > 0) {
			int col = this.left - 1;
			for (int row = this.top; row <= this.bottom; ++row) {
				ReportCellHistoryInfo<DesignReportBorder> historyInfo = getOldBorderByCell(row, col);
				section.setBorder(row, col, false, -1, this.color, false, -1, this.color, true, -1, this.color,
						false, -1, this.color);
				this.oldCellBorderArray.add(historyInfo);
			}
		}
		
		// A row below exists only when bottom is not the last row. With rows 0 to 4 and bottom 2,
		// row 3 is updated; with bottom 4, nothing is. Its cells enable only the second group.
		if (this.bottom < rowCount - 1) {
			int row = this.bottom + 1;
			for (int col = this.left; col <= this.right; ++col) {
				ReportCellHistoryInfo<DesignReportBorder> historyInfo = getOldBorderByCell(row, col);
				section.setBorder(row, col, false, -1, this.color,
						true, -1, this.color,
						false, -1, this.color,
						false, -1, this.color);
				this.oldCellBorderArray.add(historyInfo);
			}
		}

		// The column right of the rectangle enables only its first group. Corner cells diagonal to
		// the rectangle are never touched, and the neighbor sets do not overlap, so each cell gets
		// at most one history entry.
		if (this.right < columnCount - 1) {
			int col = this.right + 1;
			for (int row = this.top; row <= this.bottom; ++row) {
				ReportCellHistoryInfo<DesignReportBorder> historyInfo = getOldBorderByCell(row, col);
				section.setBorder(row, col, true, -1, this.color,
						false, -1, this.color,
						false, -1, this.color,
						false, -1, this.color);
				this.oldCellBorderArray.add(historyInfo);
			}
		}

		this.canvas.draw();
		return true;
	}

	public void undoCmd() {
		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		// Only colors are restored here, not styles; a null snapshot removes the cell's border
		// instead.
		for (ReportCellHistoryInfo<DesignReportBorder> historyInfo : this.oldCellBorderArray) {
			DesignReportCell cell = section.getCell(historyInfo.getRowIndex(), historyInfo.getColumnIndex());
			DesignReportBorder oldBorder = historyInfo.getInfo();
			if (oldBorder != null) {
				DesignReportBorder border = cell.ensureBorder();

				border.setLeftColor(oldBorder.getLeftColor());
				border.setTopColor(oldBorder.getTopColor());
				border.setRightColor(oldBorder.getRightColor());
				border.setBottomColor(oldBorder.getBottomColor());
			}
			else {
				cell.setBorder(null);
			}
		}
		this.canvas.layout();
		this.canvas.draw();
	}
}
