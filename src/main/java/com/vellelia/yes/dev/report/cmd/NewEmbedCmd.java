/*
 * Undoable command that places a new embedded element on the report canvas at a given rectangle:
 * text for type 1, image for 2, chart for 3. doCmd builds the element once and re-adds that same
 * instance on redo. undoCmd removes it, clears the canvas's current element and redraws.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.BaseReportElement;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.body.embed.DesignReportChart;
import com.vellelia.yes.dev.report.body.embed.DesignReportImage;
import com.vellelia.yes.dev.report.body.embed.DesignReportText;

public class NewEmbedCmd implements ICmd {
	private DesignReportCanvas canvas = null;
	private int elementType = -1;
	private int x = -1;
	private int y = -1;
	private int width = -1;
	private int height = -1;
	private BaseReportElement newElement = null;

	public NewEmbedCmd(DesignReportCanvas canvas, int elementType, int x, int y, int width, int height) {
		this.canvas = canvas;
		this.elementType = elementType;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean doCmd() {
		// Reusing the stored instance makes redo put back the same element that undo removed.
		if (newElement == null) {
			switch (elementType) {
				case 1:
					newElement = new DesignReportText();
					break;
				case 2:
					newElement = new DesignReportImage();
					break;
				case 3:
					newElement = new DesignReportChart();
					break;
				default:
					break;
			}
			newElement.setLeft(x);
			newElement.setTop(y);
			// Right and bottom are absolute edges: x=10 and width=50 give right=60.
			newElement.setRight(x + width);
			newElement.setBottom(y + height);
		}
		canvas.addEmbed(newElement);
		canvas.draw();
		return true;
	}

	@Override
	public void undoCmd() {
		canvas.removeEmbed(newElement);
		// Cleared so the canvas no longer treats the removed element as current.
		canvas.setCurrentElement(null);
		canvas.draw();
	}
}
