/*
 * Undoable removal of an embedded element from the design canvas: doCmd removes it, clears the
 * current element and redraws, and undoCmd adds the same instance back and redraws without
 * selecting it again.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;

public class DeleteReportEmbedCmd implements ICmd {

	private DesignReportCanvas canvas = null;
	private BaseReportElement newElement = null;

	public DeleteReportEmbedCmd(DesignReportCanvas canvas, BaseReportElement newElement) {
		super();
		this.canvas = canvas;
		this.newElement = newElement;
	}

	@Override
	public boolean doCmd() {
		this.canvas.removeEmbed(this.newElement);
		this.canvas.setCurrentElement(null);
		this.canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		this.canvas.addEmbed(this.newElement);
		this.canvas.draw();
	}

}
