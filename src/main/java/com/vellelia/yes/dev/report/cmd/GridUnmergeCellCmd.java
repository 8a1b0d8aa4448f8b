/*
 * Undoable command that clears merge state from every cell in an inclusive rectangle of one grid
 * section, then lays out and redraws the canvas. doCmd saves each cell's merged flag, head flag
 * and row and column spans, then resets them. undoCmd writes those saved values back to the same
 * cells and redraws. The saved list is refilled on each doCmd, so undoCmd restores what the latest
 * doCmd recorded.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridUnmergeCellCmd implements ICmd {
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	/**
	 * Bounds are inclusive indices: with left=1 and right=3 the inner loop visits columns 1, 2 and
	 * 3.
	 */
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	/**
	 * One entry per visited cell in row-major order, holding its section, row, column and prior
	 * merge state.
	 */
	private ArrayList<ReportCellHistoryInfo<ReportCellMergeInfo>> oldCellInfoArray = null;
	
	public GridUnmergeCellCmd(DesignReportCanvas canvas,int sectionIndex,int left,int top,int right,int bottom) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.oldCellInfoArray = new ArrayList<>();
	}
	
	@Override
	public boolean doCmd() {
		// Cleared so that a redo records a fresh snapshot instead of appending to the previous
		// one.
		oldCellInfoArray.clear();
		DesignReportSection section = canvas.getGrid().getSection(sectionIndex);
		for(int y = top;y <= bottom;y++) {
			for(int x = left;x <= right;x++) {
				DesignReportCell cell = section.getCell(y, x);
				ReportCellHistoryInfo<ReportCellMergeInfo> info = new ReportCellHistoryInfo<ReportCellMergeInfo>();
				info.setSectionIndex(sectionIndex);
				info.setRowIndex(y);
				info.setColumnIndex(x);
				// Captured before the resets below, since reading after them would store false
				// flags and zero spans.
				info.setInfo(new ReportCellMergeInfo(cell.getMetaObject().isMerged(),
						cell.getMetaObject().isMergedHead(),cell.getMetaObject().getMergedRowSpan(),cell.getMetaObject().getMergedColumnSpan()));
				
				// Every cell in the area, head or not, ends with both flags false and both spans
				// 0.
				cell.getMetaObject().setMerged(false);
				cell.getMetaObject().setMergedHead(false);
				cell.getMetaObject().setMergedRowSpan(0);
				cell.getMetaObject().setMergedColumnSpan(0);
				oldCellInfoArray.add(info);
			}
		}
		// Layout runs before draw so cell geometry is recomputed from the reset spans.
		canvas.layout();
		canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = canvas.getGrid().getSection(sectionIndex);
		for(ReportCellHistoryInfo<ReportCellMergeInfo> info : oldCellInfoArray) {
			DesignReportCell cell = section.getCell(info.getRowIndex(), info.getColumnIndex());
			ReportCellMergeInfo mergeInfo = info.getInfo();
			cell.getMetaObject().setMerged(mergeInfo.isMerged());
			cell.getMetaObject().setMergedHead(mergeInfo.isMergedHead());
			cell.getMetaObject().setMergedRowSpan(mergeInfo.getMergedRowSpan());
			cell.getMetaObject().setMergedColumnSpan(mergeInfo.getMergedColumnSpan());
		}
		canvas.layout();
		canvas.draw();
	}
}
