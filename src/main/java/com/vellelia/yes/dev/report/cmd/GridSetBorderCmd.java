/*
 * Applies one of eleven border layouts, chosen by borderOpt, to an inclusive rectangle of cells in
 * a section, and can undo it. doCmd hands the rectangle, style, color and history list to
 * GridBorderUtil and calls the util method that borderOpt selects. undoCmd walks the history list
 * and restores the border of each listed cell. doCmd only redraws, while undoCmd re-layouts and
 * redraws.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportGrid;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yes.dev.report.util.GridBorderUtil;

import java.util.ArrayList;

public class GridSetBorderCmd implements ICmd {

	private DesignReportCanvas canvas = null;

	private int sectionIndex = -1;

	private int left = -1;

	private int top = -1;

	private int right = -1;

	private int bottom = -1;

	private int borderOpt = -1;

	private int borderStyle = -1;

	private String color = "";

	/**
	 * Passed to GridBorderUtil by reference; undo restores from whatever entries it then holds,
	 * each a cell position with an old border or null.
	 */
	private ArrayList<ReportCellHistoryInfo<DesignReportBorder>> oldCellBorderArray = null;

	public GridSetBorderCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			int borderOpt, int borderStyle, String color) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.borderOpt = borderOpt;
		this.borderStyle = borderStyle;
		this.color = color;
		this.oldCellBorderArray = new ArrayList<ReportCellHistoryInfo<DesignReportBorder>>();
	}

	public boolean doCmd() {
		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);

		// A new util is built on every doCmd from the current field values and the current
		// section.
		GridBorderUtil util = new GridBorderUtil(section, this.left, this.top, this.right, this.bottom, this.borderStyle,
				this.color, this.sectionIndex, this.oldCellBorderArray);

		// A borderOpt outside 0 to 10 matches no case, so no border changes, but the canvas is
		// still redrawn.
		switch (this.borderOpt) {
		case 0:
			util.setFullBorder();
			break;
		case 1:
			util.setNoBorder();
			break;
		case 2:
			util.setOutBorder();
			break;
		case 3:
			util.setLeftOutBorder();
			break;
		case 4:
			util.setRightOutBorder();
			break;
		case 5:
			util.setTopOutBorder();
			break;
		case 6:
			util.setBottomOutBorder();
			break;
		case 7:
			util.setLeftBorder();
			break;
		case 8:
			util.setRightBorder();
			break;
		case 9:
			util.setTopBorder();
			break;
		case 10:
			util.setBottomBorder();
			break;
		}

		this.canvas.draw();
		return true;
	}

	public void undoCmd() {
		DesignReportGrid grid = this.canvas.getGrid();
		DesignReportSection section = grid.getSection(this.sectionIndex);
		for (ReportCellHistoryInfo<DesignReportBorder> historyInfo : this.oldCellBorderArray) {
			DesignReportCell cell = section.getCell(historyInfo.getRowIndex(), historyInfo.getColumnIndex());
			DesignReportBorder oldBorder = historyInfo.getInfo();
			// A stored border is copied side by side into the cell's border, which ensureBorder
			// supplies. All four styles and all four colors are set.
			if (oldBorder != null) {
				DesignReportBorder border = cell.ensureBorder();
				border.setLeftStyle(oldBorder.getLeftStyle());
				border.setTopStyle(oldBorder.getTopStyle());
				border.setRightStyle(oldBorder.getRightStyle());
				border.setBottomStyle(oldBorder.getBottomStyle());

				border.setLeftColor(oldBorder.getLeftColor());
				border.setTopColor(oldBorder.getTopColor());
				border.setRightColor(oldBorder.getRightColor());
				border.setBottomColor(oldBorder.getBottomColor());
			}
			else {
				// A null snapshot clears the cell's border entirely instead of leaving the new
				// one.
				cell.setBorder(null);
			}
		}
		this.canvas.layout();
		this.canvas.draw();
	}
}
