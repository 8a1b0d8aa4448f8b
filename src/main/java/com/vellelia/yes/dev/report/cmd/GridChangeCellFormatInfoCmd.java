/*
 * Applies one set of format values to every cell in an inclusive rectangle of a report section,
 * and records each cell's earlier format so it can be undone. doCmd walks the rectangle row by
 * row, skips cells covered by a merge, stores one history entry for each cell it changes, then
 * writes the new values. undoCmd replays those entries. undoCmd needs doCmd to run first, because
 * the history list is null until then.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportFormat;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridChangeCellFormatInfoCmd implements ICmd {
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private ReportCellFormatInfo cellFormatInfo = null;
	/**
	 * One entry for each formatted cell, in row-by-row order; the list is rebuilt on every doCmd.
	 */
	private ArrayList<ReportCellHistoryInfo<ReportCellFormatInfo>> cellHistoryInfoArray = null;

	public GridChangeCellFormatInfoCmd(DesignReportCanvas canvas,
			int sectionIndex, int left, int top, int right, int bottom,
			ReportCellFormatInfo cellFormatInfo) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.cellFormatInfo = cellFormatInfo;
	}

	@Override
	public boolean doCmd() {
		this.cellHistoryInfoArray = new ArrayList<ReportCellHistoryInfo<ReportCellFormatInfo>>();
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		// Bounds are inclusive. For example, left 1, right 2, top 0, bottom 1 visits (0,1), (0,2),
		// (1,1) and (1,2). If left is greater than right, or top greater than bottom, no cell is
		// visited and the history stays empty.
		for (int rowIndex = this.top; rowIndex <= this.bottom; rowIndex++) {
			for (int columnIndex = this.left; columnIndex <= this.right; columnIndex++) {
				DesignReportCell cell = section.getCell(rowIndex, columnIndex);
				// Only unmerged cells and the head of a merge are formatted. Cells covered by a
				// merge but not at its head get no new values and no history entry.
				if ((!cell.getMetaObject().isMerged()) || cell.getMetaObject().isMergedHead()) {
					DesignReportFormat format = cell.getFormat();
					ReportCellHistoryInfo<ReportCellFormatInfo> historyInfo = new ReportCellHistoryInfo<ReportCellFormatInfo>();
					historyInfo.setSectionIndex(this.sectionIndex);
					historyInfo.setRowIndex(rowIndex);
					historyInfo.setColumnIndex(columnIndex);
					// A cell without a format is recorded as null. undoCmd skips such entries, so
					// these cells keep the values written below.
					if (format == null) {
						historyInfo.setInfo(null);
					} else {
						ReportCellFormatInfo cellFormatInfo = new ReportCellFormatInfo();
						historyInfo.setInfo(cellFormatInfo);
						cellFormatInfo.setDataType(format.getDataType());
						cellFormatInfo.setFormatString(format.getFormatString());
						cellFormatInfo.setItemKey(format.getItemKey());
						cellFormatInfo.setTransformer(format.getTransformer());
							//添加单元格格式修改的历史记录
						cellFormatInfo.setListItems(format.getListItems());
						
						cellFormatInfo.setFieldKeys(format.getFieldKeys());
						
					}
					this.cellHistoryInfoArray.add(historyInfo);
					// The history entry is added before the cell is changed, so it holds the
					// values from before this command.
					DesignReportFormat cellFormat = cell.ensureFormat();
					cellFormat.setDataType(this.cellFormatInfo.getDataType());
					cellFormat.setFormatString(this.cellFormatInfo.getFormatString());
					cellFormat.setItemKey(this.cellFormatInfo.getItemKey());
					cellFormat.setTransformer(this.cellFormatInfo.getTransformer());
					cellFormat.setListItems(this.cellFormatInfo.getListItems());
					
					cellFormat.setFieldKeys(this.cellFormatInfo.getFieldKeys());
					
				}
			}
		}
		// Always reports success; this method does not redraw the canvas.
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (ReportCellHistoryInfo<ReportCellFormatInfo> historyInfo : this.cellHistoryInfoArray) {
			ReportCellFormatInfo cellFormatInfo = historyInfo.getInfo();
			// Null entries stand for cells that had no format before doCmd, so nothing is written
			// back to them.
			if (cellFormatInfo == null) {
				continue;
			}
			DesignReportCell cell = section.getCell(historyInfo.getRowIndex(), historyInfo.getColumnIndex());
			DesignReportFormat format = cell.ensureFormat();
			format.setDataType(cellFormatInfo.getDataType());
			format.setFormatString(cellFormatInfo.getFormatString());
			format.setItemKey(cellFormatInfo.getItemKey());
			format.setTransformer(cellFormatInfo.getTransformer());
			format.setListItems(cellFormatInfo.getListItems());
			
			format.setFieldKeys(cellFormatInfo.getFieldKeys());
		}
	}
}
