/*
 * Font command whose FontNameWork strategy receives the font name string from getContext for every
 * cell in the block.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;

public class GridSetFontNameCmd extends GridSetFontInfoCmd {

	private String name = null;

	public GridSetFontNameCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			String name) {
		super(canvas, sectionIndex, left, top, right, bottom, new FontNameWork());
		this.name = name;
	}

	@Override
	protected Object getContext() {
		return this.name;
	}

}
