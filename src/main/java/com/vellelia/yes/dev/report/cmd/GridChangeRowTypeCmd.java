/*
 * Sets the type of each row in an inclusive range of one grid section to a single value, and
 * restores the earlier types on undo. doCmd records the previous type of every row in range order
 * before overwriting it; undoCmd reads them back by offset from top. Only the row metadata
 * changes; neither method lays out or redraws the canvas.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportRow;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportGridRow;

import java.util.ArrayList;

public class GridChangeRowTypeCmd implements ICmd {
	
	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int top = -1;
	private int bottom = -1;
	private int type = -1;
	private ArrayList<Integer> oldTypeArray = null;
	
	public GridChangeRowTypeCmd(DesignReportCanvas canvas, int sectionIndex, int top, int bottom, int type) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.top = top;
		this.bottom = bottom;
		this.type = type;
	}
	
	@Override
	public boolean doCmd() {
		this.oldTypeArray = new ArrayList<Integer>();
		DesignReportSection section = canvas.getGrid().getSection(sectionIndex);
		for (int rowIndex = this.top; rowIndex <= this.bottom; ++rowIndex) {
			DesignReportRow row = section.getRow(rowIndex);
			MetaReportGridRow rowMeta = row.getMetaObject();
			// Boxed so the old types can live in an ArrayList; entry k belongs to row top + k.
			this.oldTypeArray.add(Integer.valueOf(rowMeta.getType()));
			rowMeta.setType(this.type);
		}
		return true;
	}

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (int rowIndex = this.top; rowIndex <= this.bottom; ++rowIndex) {
			DesignReportRow row = section.getRow(rowIndex);
			MetaReportGridRow rowMeta = row.getMetaObject();
			// For top=3, row 4 reads entry 1.
			int oldType = this.oldTypeArray.get(rowIndex - this.top).intValue();
			rowMeta.setType(oldType);
		}
	}

}
