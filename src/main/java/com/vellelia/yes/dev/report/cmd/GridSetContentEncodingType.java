/*
 * Sets one encoding type on every cell of a rectangular block in a report section, and can undo
 * the change. doCmd records each cell's earlier encoding type together with the cell's position,
 * then writes the new value. undoCmd goes through those records and restores each value. Both
 * methods lay out the canvas again and then redraw it.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridSetContentEncodingType implements ICmd {

	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	/**
	 * doCmd fills this list in row-major order, and undoCmd reads it, so the list is empty until
	 * doCmd has run.
	 */
	private ArrayList<ReportCellHistoryInfo<ReportCellDisplayInfo>> oldCellInfoArray = null;

	private String encodingType = "";

	public GridSetContentEncodingType(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right,
			int bottom, String encodingType) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.encodingType = encodingType;

		this.oldCellInfoArray = new ArrayList<ReportCellHistoryInfo<ReportCellDisplayInfo>>();
	}

	@Override
	public boolean doCmd() {
		// The list is cleared first so that a repeated doCmd keeps only the snapshot of its own
		// run.
		this.oldCellInfoArray.clear();

		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (int row = this.top; row <= this.bottom; row++) {
			for (int col = this.left; col <= this.right; col++) {
				DesignReportCell cell = section.getCell(row, col);

				ReportCellHistoryInfo<ReportCellDisplayInfo> rchi = new ReportCellHistoryInfo<ReportCellDisplayInfo>();
				rchi.setSectionIndex(this.sectionIndex);
				rchi.setRowIndex(row);
				rchi.setColumnIndex(col);
				ReportCellDisplayInfo oldInfo = new ReportCellDisplayInfo();
				// The old value is saved before setEncodingType below, so the record holds the
				// value to restore.
				oldInfo.setEncodingType(cell.getEncodingType());
				rchi.setInfo(oldInfo);
				this.oldCellInfoArray.add(rchi);

				cell.setEncodingType(this.encodingType);
			}
		}

		this.canvas.layout();
		this.canvas.draw();

		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		// Only the row and column of each record are used; the section comes from this command's
		// own sectionIndex.
		for (ReportCellHistoryInfo<ReportCellDisplayInfo> info : this.oldCellInfoArray) {
			DesignReportCell cell = section.getCell(info.getRowIndex(), info.getColumnIndex());
			ReportCellDisplayInfo rcdi = info.getInfo();
			cell.setEncodingType(rcdi.getEncodingType());
		}

		this.canvas.layout();
		this.canvas.draw();
	}

}
