/*
 * Font command whose FontBoldWork strategy receives the bold flag, returned boxed from getContext,
 * for every cell in the block.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;

public class GridSetFontBoldCmd extends GridSetFontInfoCmd {

	private boolean bold = false;

	public GridSetFontBoldCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			boolean bold) {
		super(canvas, sectionIndex, left, top, right, bottom, new FontBoldWork());
		this.bold = bold;
	}

	@Override
	protected Object getContext() {
		return this.bold;
	}

}
