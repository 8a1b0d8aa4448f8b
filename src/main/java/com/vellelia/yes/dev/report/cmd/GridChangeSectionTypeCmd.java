/*
 * Switches the type of one grid section's metadata and restores the previous type on undo. doCmd
 * saves the current type into oldType before setting the new one, and undoCmd writes oldType back.
 * Neither method lays out or redraws the canvas.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yigo.meta.report.MetaReportGridSection;

public class GridChangeSectionTypeCmd implements ICmd {
	
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int type = -1;
	/**
	 * Holds the type read by the latest doCmd; it is -1 until doCmd runs.
	 */
	private int oldType = -1;
	
	public GridChangeSectionTypeCmd(DesignReportCanvas canvas, int sectionIndex, int type) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.type = type;
	}

	@Override
	public boolean doCmd() {
		MetaReportGridSection sectionMeta = canvas.getGrid().getSection(sectionIndex).getMetaObject();
		this.oldType = sectionMeta.getType();
		sectionMeta.setType(this.type);
		return true;
	}

	@Override
	public void undoCmd() {
		MetaReportGridSection sectionMeta = canvas.getGrid().getSection(sectionIndex).getMetaObject();
		sectionMeta.setType(this.oldType);
	}

}
