/*
 * Applies a paper-setting change to a report as an undoable command. The constructor stores the
 * new paper ID, width, height and orientation. doCmd snapshots the report's current values before
 * writing the new ones, and undoCmd writes that snapshot back, so doCmd must run before undoCmd.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.ReportBodyDesignPane;
import com.vellelia.yigo.meta.report.MetaReport;

public class ChangeReportPaperInfoCmd implements ICmd {
	private ReportBodyDesignPane pane = null;
	
	private MetaReport metaReport = null;					// 报表
	
	private String paperID = "";
	private int paperWidth = 0;
	private int paperHeight = 0;
	private int orientation = -1;
	
	/**
	 * These old values are filled only by doCmd; until then they hold these initial defaults.
	 */
	private String oldPaperID = "";
	private int oldPaperWidth = 0;
	private int oldPaperHeight = 0;
	private int oldOrientation = -1;

	public ChangeReportPaperInfoCmd(ReportBodyDesignPane pane, MetaReport metaReport, String newPaperID, int newPaperWidth, int newPaperHeight,
			int newOrientation) {
		this.pane = pane;
		this.metaReport = metaReport;
		
		this.paperID = newPaperID;
		this.paperWidth = newPaperWidth;
		this.paperHeight = newPaperHeight;
		this.orientation = newOrientation;
	}

	@Override
	public boolean doCmd() {
		// 保留旧值
		this.oldPaperID = this.metaReport.getPaperID();
		this.oldPaperWidth = this.metaReport.getPaperWidth();
		this.oldPaperHeight = this.metaReport.getPaperHeight();
		this.oldOrientation = this.metaReport.getPaperOrientation();
		
		// 赋新值
		this.metaReport.setPaperID(this.paperID);
		this.metaReport.setPaperWidth(this.paperWidth);
		this.metaReport.setPaperHeight(this.paperHeight);
		this.metaReport.setPaperOrientation(this.orientation);
		// The command reports success unconditionally, since none of the setters is checked.
		return true;
	}

	@Override
	public void undoCmd() {
		// Restores all four settings captured by the most recent doCmd.
		this.metaReport.setPaperID(this.oldPaperID);
		this.metaReport.setPaperWidth(this.oldPaperWidth);
		this.metaReport.setPaperHeight(this.oldPaperHeight);
		this.metaReport.setPaperOrientation(this.oldOrientation);
	}

}
