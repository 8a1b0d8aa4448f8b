/*
 * Applies one set of row properties to an inclusive range of rows in one grid section, and can
 * revert it. doCmd saves nine properties per row (height, type, back color, table key, line and
 * page break flags, group key, group level and detail count per page), then overwrites them and
 * lays out and redraws the canvas. undoCmd writes every saved property back for the same range,
 * pairing row rowIndex with entry rowIndex - top, so it needs doCmd to have run first.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridRow;

import java.util.ArrayList;

public class GridChangeRowInfoCmd implements ICmd {
	
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int top = -1;
	private int bottom = -1;
	/**
	 * Requested values. A null height, type or detail count leaves that property unchanged, while
	 * the other fields are copied as given, nulls included.
	 */
	private ReportRowInfo rowInfo = null;
	private ArrayList<ReportRowInfo> oldRowInfoArray = null;
	
	public GridChangeRowInfoCmd(DesignReportCanvas canvas, int sectionIndex, int top, int bottom, ReportRowInfo rowInfo) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.top = top;
		this.bottom = bottom;
		this.rowInfo = rowInfo;
	}
	
	@Override
	public boolean doCmd() {
		// A fresh list on each run, so repeated do and undo cycles never mix old entries with new
		// ones.
		this.oldRowInfoArray = new ArrayList<ReportRowInfo>();
		DesignReportSection section = canvas.getGrid().getSection(sectionIndex);
		for (int rowIndex = this.top; rowIndex <= this.bottom; ++rowIndex) {
			DesignReportRow row = section.getRow(rowIndex);
			MetaReportGridRow rowMeta = row.getMetaObject();
			ReportRowInfo oldRowInfo = new ReportRowInfo();
			oldRowInfo.setHeight(rowMeta.getHeight());
			oldRowInfo.setType(rowMeta.getType());
			oldRowInfo.setBackColor(rowMeta.getBackColor());
			oldRowInfo.setTableKey(rowMeta.getTableKey());
			oldRowInfo.setLineBreak(rowMeta.isLineBreak());
			oldRowInfo.setPageBreak(rowMeta.isPageBreak());
			oldRowInfo.setGroupKey(rowMeta.getGroupKey());
			oldRowInfo.setGroupLevel(rowMeta.getGroupLevel());
			oldRowInfo.setDtlCountEveryPage(rowMeta.getDtlCountEveryPage());
			this.oldRowInfoArray.add(oldRowInfo);
			// Height is held both in the metadata and in the drawn row, so both are updated; back
			// color below is handled the same way.
			if (this.rowInfo.getHeight() != null) {
				rowMeta.setHeight(this.rowInfo.getHeight());
				row.setHeight(this.rowInfo.getHeight());
			}
				
			// Only a non-null type or dtlCountEveryPage overwrites the row; otherwise the row
			// keeps its own value, which the saved entry still records.
			if (this.rowInfo.getType() != null) {
				rowMeta.setType(this.rowInfo.getType());
			}
			if (this.rowInfo.getDtlCountEveryPage() != null) {
				rowMeta.setDtlCountEveryPage(this.rowInfo.getDtlCountEveryPage());
			}
			rowMeta.setBackColor(this.rowInfo.getBackColor());
			row.setBackColor(this.rowInfo.getBackColor());
			rowMeta.setTableKey(this.rowInfo.getTableKey());
			rowMeta.setLineBreak(this.rowInfo.isLineBreak());
			rowMeta.setPageBreak(this.rowInfo.isPageBreak());
			rowMeta.setGroupKey(this.rowInfo.getGroupKey());
			rowMeta.setGroupLevel(this.rowInfo.getGroupLevel());
		}
		this.canvas.layout();
		this.canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (int rowIndex = this.top; rowIndex <= this.bottom; ++rowIndex) {
			DesignReportRow row = section.getRow(rowIndex);
			MetaReportGridRow rowMeta = row.getMetaObject();
			// Entries are stored from top downward, so rowIndex - top maps top to 0; for top=5 and
			// bottom=7, rows 5 to 7 read entries 0 to 2.
			ReportRowInfo oldRowInfo = this.oldRowInfoArray.get(rowIndex - this.top);
			// All nine properties are restored even where doCmd skipped them, which writes back
			// the same value those rows already had.
			row.setHeight(oldRowInfo.getHeight());
			rowMeta.setHeight(oldRowInfo.getHeight());
			rowMeta.setType(oldRowInfo.getType());
			rowMeta.setBackColor(oldRowInfo.getBackColor());
			row.setBackColor(oldRowInfo.getBackColor());
			rowMeta.setTableKey(oldRowInfo.getTableKey());
			rowMeta.setLineBreak(oldRowInfo.isLineBreak());
			rowMeta.setPageBreak(oldRowInfo.isPageBreak());
			rowMeta.setGroupKey(oldRowInfo.getGroupKey());
			rowMeta.setGroupLevel(oldRowInfo.getGroupLevel());
			rowMeta.setDtlCountEveryPage(oldRowInfo.getDtlCountEveryPage());
		}
		this.canvas.layout();
		this.canvas.draw();
	}

}
