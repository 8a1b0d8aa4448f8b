/*
 * Undoable change to a report's page setup. doCmd takes a snapshot of the page ID, size,
 * virtual-page flag, four margins and orientation from the MetaReport, then writes the new values.
 * When the page is not virtual it copies them into the paper fields too. It pushes the size and
 * the left and top margins into the body pane and canvas before requesting layout. undoCmd writes
 * the snapshot back the same way, and it relies on doCmd having run first, since only doCmd fills
 * the old values.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.ReportBodyDesignPane;
import com.vellelia.yes.dev.report.body.ReportBodyPane;
import com.vellelia.yigo.meta.report.MetaReport;

public class ChangeReportPageInfoCmd implements ICmd {

	private ReportBodyDesignPane pane = null;
	private MetaReport metaReport = null;
	
	/**
	 * New values from the caller; orientation stays -1 only if no constructor value replaces it.
	 */
	private String paperID = "";
	private int paperWidth = 0;
	private int paperHeight = 0;
	private boolean virtualPage = false;
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;
	private int orientation = -1;
	
	/**
	 * Filled by doCmd from the report's page getters, not from its paper getters.
	 */
	private String oldPaperID = "";
	private int oldPaperWidth = 0;
	private int oldPaperHeight = 0;
	private boolean oldVirtualPage = false;
	private int oldLeftMargin = 0;
	private int oldTopMargin = 0;
	private int oldRightMargin = 0;
	private int oldBottomMargin = 0;
	private int oldOrientation = -1;
	
	public ChangeReportPageInfoCmd(ReportBodyDesignPane pane, MetaReport report, String paperID, int paperWidth, int paperHeight,
			boolean virtualPage, int leftMargin, int topMargin, int rightMargin, int bottomMargin, int orientation) {
		super();
		this.pane = pane;
		this.metaReport = report;
		
		this.paperID = paperID;
		this.paperWidth = paperWidth;
		this.paperHeight = paperHeight;
		this.virtualPage = virtualPage;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.rightMargin = rightMargin;
		this.bottomMargin = bottomMargin;
		this.orientation = orientation;
	}

	@Override
	public boolean doCmd() {
		// The snapshot must be taken before any setter below runs, or undo would restore the new
		// values.
		this.oldPaperID = this.metaReport.getPageID();
		this.oldPaperWidth = this.metaReport.getPageWidth();
		this.oldPaperHeight = this.metaReport.getPageHeight();
		this.oldVirtualPage = this.metaReport.isVirtualPage();
		this.oldLeftMargin = this.metaReport.getLeftMargin();
		this.oldTopMargin = this.metaReport.getTopMargin();
		this.oldRightMargin = this.metaReport.getRightMargin();
		this.oldBottomMargin = this.metaReport.getBottomMargin();
		this.oldOrientation = this.metaReport.getPageOrientation();
		
		this.metaReport.setPageID(this.paperID);
		this.metaReport.setPageWidth(this.paperWidth);
		this.metaReport.setPageHeight(this.paperHeight);
		this.metaReport.setVirtualPage(this.virtualPage);
		this.metaReport.setLeftMargin(this.leftMargin);
		this.metaReport.setTopMargin(this.topMargin);
		this.metaReport.setRightMargin(this.rightMargin);
		this.metaReport.setBottomMargin(this.bottomMargin);
		this.metaReport.setPageOrientation(this.orientation);
		
		// A virtual page leaves the paper fields as they were; only a real page copies ID, size
		// and orientation into them.
		if (this.virtualPage == false) {
			this.metaReport.setPaperID(this.paperID);
			this.metaReport.setPaperWidth(this.paperWidth);
			this.metaReport.setPaperHeight(this.paperHeight);
			this.metaReport.setPaperOrientation(this.orientation);
		}
		
		// Only width, height and the left and top margins reach the view; the right and bottom
		// margins are stored in the report alone.
		ReportBodyPane bodyPane = this.pane.getBodyPane();
		bodyPane.setPaperWidth(this.paperWidth);
		bodyPane.setPaperHeight(this.paperHeight);
		
		DesignReportCanvas canvas = bodyPane.getCanvas();
		canvas.setLeft(this.leftMargin);
		canvas.setTop(this.topMargin);
		
		// requestLayout lets the pane lay out again with the new paper size and canvas position.
		bodyPane.requestLayout();
		
		return true;
	}

	@Override
	public void undoCmd() {
		this.metaReport.setPageID(this.oldPaperID);
		this.metaReport.setPageWidth(this.oldPaperWidth);
		this.metaReport.setPageHeight(this.oldPaperHeight);
		this.metaReport.setVirtualPage(this.oldVirtualPage);
		this.metaReport.setLeftMargin(this.oldLeftMargin);
		this.metaReport.setTopMargin(this.oldTopMargin);
		this.metaReport.setRightMargin(this.oldRightMargin);
		this.metaReport.setBottomMargin(this.oldBottomMargin);
		this.metaReport.setPageOrientation(this.oldOrientation);
		
		// The test uses the old flag: undoing to a real page writes the old page values into the
		// paper fields, while undoing to a virtual page leaves the paper fields as doCmd set them.
		if (this.oldVirtualPage == false) {
			this.metaReport.setPaperID(this.oldPaperID);
			this.metaReport.setPaperWidth(this.oldPaperWidth);
			this.metaReport.setPaperHeight(this.oldPaperHeight);
			this.metaReport.setPaperOrientation(this.oldOrientation);
		}
		
		ReportBodyPane bodyPane = this.pane.getBodyPane();
		bodyPane.setPaperWidth(this.oldPaperWidth);
		bodyPane.setPaperHeight(this.oldPaperHeight);
		
		DesignReportCanvas canvas = bodyPane.getCanvas();
		canvas.setLeft(this.oldLeftMargin);
		canvas.setTop(this.oldTopMargin);
		
		bodyPane.requestLayout();
	}

}
