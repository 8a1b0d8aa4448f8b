/*
 * Applies one set of column properties to an inclusive range of columns in one grid section, and
 * can revert it. doCmd saves each column's type, width, visibility, expand key and lock into a
 * list before overwriting them, then lays out and redraws the canvas. undoCmd walks the same range
 * in the same order and writes the saved values back, so it depends on doCmd having run first.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportColumn;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;

import java.util.ArrayList;

public class GridChangeColumnInfoCmd implements ICmd {
	
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int left = -1;
	private int right = -1;
	/**
	 * Requested values. A null width leaves widths untouched, while a null type or lock falls back
	 * to -1 and false.
	 */
	private ReportColumnInfo columnInfo = null;
	/**
	 * One saved entry per column, in order from left to right; doCmd fills it and undoCmd reads
	 * it.
	 */
	private ArrayList<ReportColumnInfo> oldColumnInfoArray = null;
	
	public GridChangeColumnInfoCmd(DesignReportCanvas canvas, int sectionIndex, int left, int right, ReportColumnInfo columnInfo) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.right = right;
		this.columnInfo = columnInfo;
	}
	
	@Override
	public boolean doCmd() {
		// A fresh list on each run, so a redo after an undo saves the current values instead of
		// appending to stale ones.
		this.oldColumnInfoArray = new ArrayList<ReportColumnInfo>();
		DesignReportSection section = canvas.getGrid().getSection(sectionIndex);
		for (int columnIndex = this.left; columnIndex <= this.right; ++columnIndex) {
			DesignReportColumn column = section.getColumn(columnIndex);
			MetaReportGridColumn columnMeta = column.getMetaObject();
			ReportColumnInfo oldColumnInfo = new ReportColumnInfo();
			oldColumnInfo.setType(columnMeta.getType());
			oldColumnInfo.setWidth(columnMeta.getWidth());
			oldColumnInfo.setVisible(columnMeta.getVisible());
			oldColumnInfo.setExpandKey(columnMeta.getExpandKey());
			oldColumnInfo.setLock(columnMeta.isLock());
			this.oldColumnInfoArray.add(oldColumnInfo);
			// Width is held both in the metadata and in the on-canvas column, so both are set;
			// both are skipped when no width was given.
			if (this.columnInfo.getWidth() != null) {
				columnMeta.setWidth(this.columnInfo.getWidth());
				column.setWidth(this.columnInfo.getWidth());
			}
			columnMeta.setType((this.columnInfo.getType() != null) ? this.columnInfo.getType().intValue() : -1);
			columnMeta.setVisible(this.columnInfo.getVisible());
			columnMeta.setExpandKey(this.columnInfo.getExpandKey());
			columnMeta.setLock((this.columnInfo.isLock() != null) ? this.columnInfo.isLock().booleanValue() : false);
		}
		// Layout runs before draw so the redrawn grid uses the new column widths.
		this.canvas.layout();
		this.canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		int i = 0;
		// i counts saved entries in step with columnIndex; for left=2 and right=4, columns 2, 3
		// and 4 read entries 0, 1 and 2.
		for (int columnIndex = this.left; columnIndex <= this.right; ++columnIndex, ++i) {
			DesignReportColumn column = section.getColumn(columnIndex);
			MetaReportGridColumn columnMeta = column.getMetaObject();
			ReportColumnInfo oldColumnInfo = this.oldColumnInfoArray.get(i);
			column.setWidth(oldColumnInfo.getWidth());
			columnMeta.setWidth(oldColumnInfo.getWidth());
			columnMeta.setType(oldColumnInfo.getType());
			columnMeta.setVisible(oldColumnInfo.getVisible());
			columnMeta.setExpandKey(oldColumnInfo.getExpandKey());
			columnMeta.setLock(oldColumnInfo.isLock());
		}
		this.canvas.layout();
		this.canvas.draw();
	}

}
