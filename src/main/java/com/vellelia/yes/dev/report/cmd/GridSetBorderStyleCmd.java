/*
 * Applies one border style to every edge of each cell in a rectangular block of a report section,
 * and also to the facing edge of each cell just outside the block, so that shared edges match from
 * both sides. Before any cell is changed, getOldBorderByCell records that cell's border, and these
 * records collect in oldCellBorderArray in the order the cells were touched. undoCmd walks that
 * list and writes the saved styles back, or removes the border where the cell had none. The canvas
 * is redrawn after both doing and undoing.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridSetBorderStyleCmd implements ICmd {

	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	/**
	 * Holds one entry for each cell that doCmd changed, both inside the block and in the
	 * neighbouring rows and columns. undoCmd reads only this list, so doCmd must run first.
	 */
	private ArrayList<ReportCellHistoryInfo<DesignReportBorder>> oldCellBorderArray = null;

	private int borderStyle = -1;

	public GridSetBorderStyleCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			int borderStyle) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

		this.borderStyle = borderStyle;

		this.oldCellBorderArray = new ArrayList<ReportCellHistoryInfo<DesignReportBorder>>();
	}

	/**
	 * Snapshots the border of one cell at a position in this command's section. The info stays
	 * null when the cell has no border, and undoCmd reads a null as "remove the border". Otherwise
	 * the info holds border.clone() rather than the border object the cell keeps.
	 */
	public ReportCellHistoryInfo<DesignReportBorder> getOldBorderByCell(int rowIndex, int columnIndex) {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		DesignReportCell cell = section.getCell(rowIndex, columnIndex);

		ReportCellHistoryInfo<DesignReportBorder> rchi = new ReportCellHistoryInfo<DesignReportBorder>();
		rchi.setSectionIndex(this.sectionIndex);
		rchi.setRowIndex(rowIndex);
		rchi.setColumnIndex(columnIndex);

		DesignReportBorder border = cell.getBorder();
		if (border != null) {
			rchi.setInfo(border.clone());
		}

		return rchi;
	}

	@Override
	public boolean doCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();

		for (int row = this.top; row <= this.bottom; row++) {
			for (int col = this.left; col <= this.right; col++) {
				// The snapshot is taken before setBorder so that it holds the state to return to.
				ReportCellHistoryInfo<DesignReportBorder> oldInfo = getOldBorderByCell(row, col);
				// The flags and styles come in four groups. The neighbour passes below show that
				// the groups are in left, top, right, bottom order, and here all four edges are
				// set.
				section.setBorder(row, col, true, this.borderStyle, null, true, this.borderStyle, null, true,
						this.borderStyle, null, true, this.borderStyle, null);
				this.oldCellBorderArray.add(oldInfo);
			}
		}
		// Each neighbour pass runs only when a row or column exists on that side. For example, a
		// block of rows 1-2 and columns 1-2 in a 4x4 section gives 4 inner cells plus 2 cells each
		// above, left, below and right, for 12 snapshots in all. With top at 0, the pass for the
		// row above is skipped.
		if (this.top > 0) {
			for (int col = this.left; col <= this.right; col++) {
				ReportCellHistoryInfo<DesignReportBorder> oldInfo = getOldBorderByCell(this.top - 1, col);
				// Only the fourth flag is true, so only the bottom edge of each cell above the
				// block changes.
				section.setBorder(this.top - 1, col, false, this.borderStyle, null, false, this.borderStyle, null, false,
						this.borderStyle, null, true, this.borderStyle, null);
				this.oldCellBorderArray.add(oldInfo);
			}
		}
		if (this.left > 0) {
			for (int row = this.top; row <= this.bottom; row++) {
				ReportCellHistoryInfo<DesignReportBorder> oldInfo = getOldBorderByCell(row, this.left - 1);
				// Only the third flag is true, so only the right edge of each cell to the left of
				// the block changes.
				section.setBorder(row, this.left - 1, false, this.borderStyle, null, false, this.borderStyle, null, true,
						this.borderStyle, null, false, this.borderStyle, null);
				this.oldCellBorderArray.add(oldInfo);
			}
		}
		if (this.bottom < rowCount - 1) {
			for (int col = this.left; col <= this.right; col++) {
				ReportCellHistoryInfo<DesignReportBorder> oldInfo = getOldBorderByCell(this.bottom + 1, col);
				// Only the second flag is true, so only the top edge of each cell below the block
				// changes.
				section.setBorder(this.bottom + 1, col, false, this.borderStyle, null, true, this.borderStyle, null,
						false, this.borderStyle, null, false, this.borderStyle, null);
				this.oldCellBorderArray.add(oldInfo);
			}
		}
		if (this.right < columnCount - 1) {
			for (int row = this.top; row <= this.bottom; row++) {
				ReportCellHistoryInfo<DesignReportBorder> oldInfo = getOldBorderByCell(row, this.right + 1);
				// Only the first flag is true, so only the left edge of each cell to the right of
				// the block changes.
				section.setBorder(row, this.right + 1, true, this.borderStyle, null, false, this.borderStyle, null,
						false, this.borderStyle, null, false, this.borderStyle, null);
				this.oldCellBorderArray.add(oldInfo);
			}
		}

		this.canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (ReportCellHistoryInfo<DesignReportBorder> info : this.oldCellBorderArray) {
			DesignReportCell cell = section.getCell(info.getRowIndex(), info.getColumnIndex());

			DesignReportBorder oldBorder = info.getInfo();
			if (oldBorder != null) {
				// The four saved styles are written into the border that ensureBorder() returns
				// for the cell.
				DesignReportBorder border = cell.ensureBorder();
				border.setLeftStyle(oldBorder.getLeftStyle());
				border.setTopStyle(oldBorder.getTopStyle());
				border.setRightStyle(oldBorder.getRightStyle());
				border.setBottomStyle(oldBorder.getBottomStyle());
			} else {
				cell.setBorder(null);
			}
		}

		this.canvas.layout();
		this.canvas.draw();
	}

}
