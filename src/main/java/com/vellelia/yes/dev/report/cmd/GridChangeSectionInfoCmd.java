/*
 * Replaces six properties of one grid section's metadata (key, caption, type, minimum fill row
 * count, page break policy and split-row flag) and can put them back. doCmd copies the current
 * values into oldSectionInfo before writing the new ones, then lays out and redraws the canvas.
 * undoCmd writes oldSectionInfo back and lays out and redraws again, so undo relies on an earlier
 * doCmd.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

public class GridChangeSectionInfoCmd implements ICmd {
	
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	/**
	 * New values; every field is written as given, with no null checks.
	 */
	private ReportSectionInfo sectionInfo = null;
	/**
	 * Filled at the start of each doCmd; it stays null until then.
	 */
	private ReportSectionInfo oldSectionInfo = null;
	
	public GridChangeSectionInfoCmd(DesignReportCanvas canvas, int sectionIndex, ReportSectionInfo sectionInfo) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.sectionInfo = sectionInfo;
	}
	
	@Override
	public boolean doCmd() {
		DesignReportSection section = canvas.getGrid().getSection(sectionIndex);
		MetaReportGridSection sectionMeta = section.getMetaObject();
		// The old values are copied first, so they are read before any setter touches sectionMeta.
		this.oldSectionInfo = new ReportSectionInfo();
		this.oldSectionInfo.setKey(sectionMeta.getKey());
		this.oldSectionInfo.setCaption(sectionMeta.getCaption());
		this.oldSectionInfo.setType(sectionMeta.getType());
		this.oldSectionInfo.setMinFillRowCount(sectionMeta.getMinFillRowCount());
		this.oldSectionInfo.setPageBreakPolicy(sectionMeta.getPageBreakPolicy());
		this.oldSectionInfo.setSplitRow(sectionMeta.isSplitRow());
		sectionMeta.setKey(this.sectionInfo.getKey());
		sectionMeta.setCaption(this.sectionInfo.getCaption());
		sectionMeta.setType(this.sectionInfo.getType());
		sectionMeta.setMinFillRowCount(this.sectionInfo.getMinFillRowCount());
		sectionMeta.setPageBreakPolicy(this.sectionInfo.getPageBreakPolicy());
		sectionMeta.setSplitRow(this.sectionInfo.getSplitRow());
		// Layout runs before draw so the drawing uses positions computed from the new section
		// properties.
		this.canvas.layout();
		this.canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		MetaReportGridSection sectionMeta = section.getMetaObject();
		sectionMeta.setKey(this.oldSectionInfo.getKey());
		sectionMeta.setCaption(this.oldSectionInfo.getCaption());
		sectionMeta.setType(this.oldSectionInfo.getType());
		sectionMeta.setMinFillRowCount(this.oldSectionInfo.getMinFillRowCount());
		sectionMeta.setPageBreakPolicy(this.oldSectionInfo.getPageBreakPolicy());
		sectionMeta.setSplitRow(this.oldSectionInfo.getSplitRow());
		this.canvas.layout();
		this.canvas.draw();
	}

}
