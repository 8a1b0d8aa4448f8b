/*
 * Undoable application of border styles to a rectangular cell range of one grid section. doCmd
 * first records the old borders of every cell in the range and of the cells directly beside it on
 * each side. It then writes outer styles on the range edges and centre styles on the inner edges,
 * and redraws. undoCmd writes the records back cell by cell. The records are rebuilt on every
 * doCmd, so running it again captures the current state afresh.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportBorder;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;

import java.util.ArrayList;

public class GridChangeCellBorderInfoCmd implements ICmd {
	private DesignReportCanvas canvas = null;
	/**
	 * Section index and inclusive cell range: rows top to bottom, columns left to right.
	 */
	private int sectionIndex = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	/**
	 * Source of the outer top, bottom, left and right styles and colours, and of the HCenter and
	 * VCenter styles used on edges inside the range.
	 */
	private ReportTransCellBorderInfo transCellBorderInfo = null;
	
	/**
	 * One record per cell in or beside the range, filled by doCmd and read by undoCmd.
	 */
	private ArrayList<ReportCellHistoryInfo<ReportCellBorderInfo>> cellBorderInfoArray = null;
	
	public GridChangeCellBorderInfoCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right,
			int bottom, ReportTransCellBorderInfo transCellBorderInfo) {
		super();
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.transCellBorderInfo = transCellBorderInfo;
	}

	//记录当前行列的旧边框信息，以及上下左右各一行或列的旧边框信息
	@Override
	public boolean doCmd() {
		this.cellBorderInfoArray = new ArrayList<ReportCellHistoryInfo<ReportCellBorderInfo>>();
		ReportCellHistoryInfo<ReportCellBorderInfo> cellHistoryInfo = null;
		
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		int rowCount = section.getRowCount();
		int columnCount = section.getColumnCount();
		//保存当前行列的旧边框信息
		for (int rowIndex=this.top; rowIndex<=this.bottom; rowIndex++) {
			for (int columnIndex=this.left; columnIndex<=this.right; columnIndex++) {
				cellHistoryInfo = this.createCellHistoryInfo(section, rowIndex, columnIndex);
				this.cellBorderInfoArray.add(cellHistoryInfo);
			}
		}
		
		//保存上下左右各一行或列的旧边框信息
		for (int rowIndex=this.top; rowIndex<=this.bottom; rowIndex++) {
			// Neighbors are taken only inside the section, so a range starting at column 0 has no
			// left neighbor, and the corner cells diagonal to the range are not recorded. With
			// rows 2-3 and columns 1-2 in a 5x5 section, the 4 range cells plus 4 left/right and 4
			// top/bottom neighbors give 12 records, none of them repeated.
			if (this.left > 0) {
				cellHistoryInfo = this.createCellHistoryInfo(section, rowIndex, this.left - 1);
				this.cellBorderInfoArray.add(cellHistoryInfo);
			}
			
			if (this.right < columnCount - 1) {
				cellHistoryInfo = this.createCellHistoryInfo(section, rowIndex, this.right + 1);
				this.cellBorderInfoArray.add(cellHistoryInfo);
			}
		}
		
		// Cells above and below the range, column by column, under the same bounds checks as left
		// and right.
		for (int columnIndex = this.left; columnIndex<=this.right; columnIndex++) {
			if (this.top > 0) {
				cellHistoryInfo = this.createCellHistoryInfo(section, this.top - 1, columnIndex);
				this.cellBorderInfoArray.add(cellHistoryInfo);
			}
			
			if (this.bottom < rowCount - 1) {
				cellHistoryInfo = this.createCellHistoryInfo(section, this.bottom + 1, columnIndex);
				this.cellBorderInfoArray.add(cellHistoryInfo);
			}
		}
		
		//转换当前的单元格边框信息
		for (int columnIndex = this.left; columnIndex <= this.right; columnIndex++) {
			for (int rowIndex = this.top; rowIndex <= this.bottom; rowIndex++) {
				// The first range row gets the outer top style and every other row gets HCenter on
				// top; the last row gets the outer bottom style and every other row gets HCenter
				// on the bottom. Each inner edge is therefore written on both cells that share it,
				// and a one-row range gets both outer styles because neither != branch runs.
				if (rowIndex == this.top) {
					section.setTopBorderInfo(rowIndex, columnIndex, 
							this.transCellBorderInfo.getTopStyle(), this.transCellBorderInfo.getTopColor());
				}
				if (rowIndex == this.bottom) {
					section.setBottomBorderInfo(rowIndex, columnIndex, 
							this.transCellBorderInfo.getBottomStyle(), this.transCellBorderInfo.getBottomColor());
				}
				if(rowIndex!=this.bottom){
					section.setBottomBorderInfo(rowIndex, columnIndex,
							this.transCellBorderInfo.getHCenterStyle(),this.transCellBorderInfo.getHCenterColor());
				}
				if(rowIndex!=this.top){
					section.setTopBorderInfo(rowIndex, columnIndex,
							this.transCellBorderInfo.getHCenterStyle(),this.transCellBorderInfo.getHCenterColor());
				}
			}
		}
		
		for (int rowIndex = this.top; rowIndex <= this.bottom; rowIndex++) {
			for (int columnIndex = this.left; columnIndex <= this.right; columnIndex++) {
				// Columns follow the same rule: the outer left and right styles go on the first
				// and last range column, and VCenter goes on both sides of every edge between two
				// range columns.
				if (columnIndex == this.left) {
					section.setLeftBorderInfo(rowIndex, columnIndex, 
							this.transCellBorderInfo.getLeftStyle(), this.transCellBorderInfo.getLeftColor());
				}
				
				if (columnIndex == this.right) {
					section.setRightBorderInfo(rowIndex, columnIndex, 
							this.transCellBorderInfo.getRightStyle(), this.transCellBorderInfo.getRightColor());
				}
				if(columnIndex!=this.right){
					section.setRightBorderInfo(rowIndex, columnIndex,
							this.transCellBorderInfo.getVCenterStyle(),this.transCellBorderInfo.getVCenterColor());
				}
				if(columnIndex!=this.left){
					section.setLeftBorderInfo(rowIndex, columnIndex,
							this.transCellBorderInfo.getVCenterStyle(),this.transCellBorderInfo.getVCenterColor());
				}
			}
		}
		
		// One redraw after all edges are written.
		this.canvas.draw();
		return true;
	}

	private ReportCellHistoryInfo<ReportCellBorderInfo> createCellHistoryInfo(
			DesignReportSection section, int rowIndex, int columnIndex) {
		// A cell without a border object is recorded with null info, and undo then sets the cell's
		// border to null.
		DesignReportBorder oldBorder = section.getCell(rowIndex, columnIndex).getBorder();		
		ReportCellHistoryInfo<ReportCellBorderInfo> cellHistoryInfo = null;
		cellHistoryInfo = new ReportCellHistoryInfo<ReportCellBorderInfo>();
		cellHistoryInfo.setSectionIndex(this.sectionIndex);
		cellHistoryInfo.setRowIndex(rowIndex);
		cellHistoryInfo.setColumnIndex(columnIndex);
		
		if (oldBorder == null) {
			cellHistoryInfo.setInfo(null);
		}
		else {
			// The values are read into a separate ReportCellBorderInfo rather than keeping the
			// border object, which doCmd goes on to change.
			ReportCellBorderInfo cellBorderInfo = new ReportCellBorderInfo();
			cellHistoryInfo.setInfo(cellBorderInfo);
			
			cellBorderInfo.setTopStyle(oldBorder.getTopStyle());
			cellBorderInfo.setTopColor(oldBorder.getTopColor());
			cellBorderInfo.setLeftStyle(oldBorder.getLeftStyle());
			cellBorderInfo.setLeftColor(oldBorder.getLeftColor());
			cellBorderInfo.setBottomStyle(oldBorder.getBottomStyle());
			cellBorderInfo.setBottomColor(oldBorder.getBottomColor());
			cellBorderInfo.setRightStyle(oldBorder.getRightStyle());
			cellBorderInfo.setRightColor(oldBorder.getRightColor());
		}
		return cellHistoryInfo;
	}

	@Override
	public void undoCmd() {
		DesignReportBorder border = null;
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		DesignReportCell cell = null;
		// The records name distinct cells, so the order in which they are replayed does not change
		// the result.
		for (ReportCellHistoryInfo<ReportCellBorderInfo> historyInfo : this.cellBorderInfoArray) {
			ReportCellBorderInfo info = historyInfo.getInfo();
			cell = section.getCell(historyInfo.getRowIndex(), historyInfo.getColumnIndex());
			if (info == null) {
				cell.setBorder(null);
			} else {
				border = cell.ensureBorder();
				border.setTopStyle(info.getTopStyle());
				border.setTopColor(info.getTopColor());
				border.setLeftStyle(info.getLeftStyle());
				border.setLeftColor(info.getLeftColor());
				border.setBottomStyle(info.getBottomStyle());
				border.setBottomColor(info.getBottomColor());
				border.setRightStyle(info.getRightStyle());
				border.setRightColor(info.getRightColor());
			}

		}
		
		this.canvas.draw();
		
	}

}
