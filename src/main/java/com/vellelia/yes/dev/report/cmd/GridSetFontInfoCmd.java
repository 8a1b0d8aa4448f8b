/*
 * Serves as the base for commands that change one font property on every cell of a rectangular
 * block in a report section. The change is made by the IGridSetFontInfo strategy passed to the
 * constructor, and that strategy is given the value the subclass returns from getContext. doCmd
 * snapshots each cell's font before the strategy runs. undoCmd writes the saved name, size, bold,
 * italic and underline style back, or removes the font where none existed, and then lays out and
 * redraws the canvas.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportFont;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public abstract class GridSetFontInfoCmd implements ICmd {

	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	private IGridSetFontInfo work = null;
	private ArrayList<ReportCellHistoryInfo<DesignReportFont>> oldCellInfoArray = null;

	public GridSetFontInfoCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			IGridSetFontInfo work) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.work = work;
		this.oldCellInfoArray = new ArrayList<ReportCellHistoryInfo<DesignReportFont>>();
	}

	/**
	 * This value is passed to the strategy for every cell, and subclasses box primitive values
	 * such as an int size into it.
	 */
	protected abstract Object getContext();

	@Override
	public boolean doCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (int row = this.top; row <= this.bottom; row++) {
			for (int col = this.left; col <= this.right; col++) {
				DesignReportCell cell = section.getCell(row, col);

				ReportCellHistoryInfo<DesignReportFont> rchi = new ReportCellHistoryInfo<DesignReportFont>();
				rchi.setSectionIndex(this.sectionIndex);
				rchi.setRowIndex(row);
				rchi.setColumnIndex(col);

				// A null info marks a cell that had no font, and undoCmd turns it back into
				// setFont(null).
				DesignReportFont font = cell.getFont();
				if (font != null) {
					rchi.setInfo(font.clone());
				}

				// The strategy runs after the snapshot is taken, so the record holds the font as
				// it was before the change.
				this.work.setInfo(cell, getContext());

				this.oldCellInfoArray.add(rchi);

			}
		}

		this.canvas.layout();
		this.canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (ReportCellHistoryInfo<DesignReportFont> info : this.oldCellInfoArray) {
			DesignReportCell cell = section.getCell(info.getRowIndex(), info.getColumnIndex());

			DesignReportFont oldFont = info.getInfo();
			if (oldFont != null) {
				DesignReportFont font = cell.ensureFont();
				font.setName(oldFont.getName());
				font.setSize(oldFont.getSize());
				font.setBold(oldFont.isBold());
				font.setItalic(oldFont.isItalic());
				font.setUnderlineStyle(oldFont.getUnderlineStyle());
			} else {
				cell.setFont(null);
			}
		}

		this.canvas.layout();
		this.canvas.draw();
	}

}
