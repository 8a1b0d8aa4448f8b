/*
 * Serves as the base for commands that change a colour on each cell in a rectangular block of a
 * report section, and subclasses decide in setColorInfo what to set. doCmd stores each cell's
 * earlier fore and back colours in oldColorInfo, or notes that the cell had no display meta. It
 * then takes the display from ensureDisplay and hands it to setColorInfo. undoCmd reads the same
 * grid back by offset, so it needs doCmd to have run over the same bounds.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.grid.DesignReportCell;
import com.vellelia.yes.dev.report.body.grid.DesignReportSection;
import com.vellelia.yigo.meta.report.MetaReportDisplay;
import com.vellelia.yigo.meta.report.MetaReportGridCell;

public abstract class GridSetColorCmd implements ICmd {

	private DesignReportCanvas canvas = null;
	private int sectionIndex = -1;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;

	/**
	 * Stays null until doCmd runs. It is indexed by each cell's offset from the block's top-left
	 * corner.
	 */
	protected ReportCellColorInfo[][] oldColorInfo = null;

	public GridSetColorCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom) {
		this.canvas = canvas;
		this.sectionIndex = sectionIndex;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public boolean doCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		// The array is sized for inclusive bounds. For example, top 2, bottom 4, left 3 and right
		// 5 give a 3 by 3 array, and cell (4, 5) is stored at [2][2].
		this.oldColorInfo = new ReportCellColorInfo[this.bottom - this.top + 1][this.right - this.left + 1];
		for (int row = this.top; row <= this.bottom; row++) {
			for (int col = this.left; col <= this.right; col++) {
				DesignReportCell cell = section.getCell(row, col);
				MetaReportGridCell cellMetaObject = cell.getMetaObject();

				MetaReportDisplay metaReportDisplay = cellMetaObject.getDisplay();

				ReportCellColorInfo rcci = new ReportCellColorInfo();
				// Records that the cell had no display, so that undo can set the display back to
				// null after ensureDisplay below.
				if (metaReportDisplay == null) {
					rcci.setDisplayNull(true);
				} else {
					rcci.setDisplayNull(false);
					rcci.setForeColor(metaReportDisplay.getForeColor());
					rcci.setBackColor(metaReportDisplay.getBackColor());
				}
				this.oldColorInfo[row - this.top][col - this.left] = rcci;

				MetaReportDisplay newMetaReportDisplay = cellMetaObject.ensureDisplay();
				setColorInfo(cell, newMetaReportDisplay);
			}
		}
		this.canvas.draw();
		return true;
	}

	/**
	 * This hook must apply the new colour for one cell. The display it receives is the one
	 * returned by ensureDisplay in doCmd.
	 */
	protected abstract void setColorInfo(DesignReportCell cell, MetaReportDisplay metaReportDisplay);

	@Override
	public void undoCmd() {
		DesignReportSection section = this.canvas.getGrid().getSection(this.sectionIndex);
		for (int row = this.top; row <= this.bottom; row++) {
			for (int col = this.left; col <= this.right; col++) {
				DesignReportCell cell = section.getCell(row, col);
				MetaReportGridCell cellMetaObject = cell.getMetaObject();

				MetaReportDisplay metaReportDisplay = cellMetaObject.getDisplay();

				ReportCellColorInfo oldCCI = this.oldColorInfo[row - this.top][col - this.left];
				// A cell that had no display gets its display set back to null, and both colours
				// on the cell are cleared to the empty string.
				if (oldCCI.isDisplayNull()) {
					metaReportDisplay = null;
					cellMetaObject.setDisplay(metaReportDisplay);

					cell.setForeColor("");
					cell.setBackColor("");
				} else {
					// The display fetched above is the one that doCmd obtained through
					// ensureDisplay. The saved colours go back into both the meta and the cell.
					metaReportDisplay.setForeColor(oldCCI.getForeColor());
					metaReportDisplay.setBackColor(oldCCI.getBackColor());

					cell.setForeColor(oldCCI.getForeColor());
					cell.setBackColor(oldCCI.getBackColor());
				}

			}
		}
		this.canvas.draw();
	}

}
