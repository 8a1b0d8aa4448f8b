/*
 * Font command whose FontSizeWork strategy receives the size, returned from getContext as a boxed
 * Integer, for every cell.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;

public class GridSetFontSizeCmd extends GridSetFontInfoCmd {

	private int size = -1;

	public GridSetFontSizeCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			int size) {
		super(canvas, sectionIndex, left, top, right, bottom, new FontSizeWork());
		this.size = size;
	}

	@Override
	protected Object getContext() {
		return this.size;
	}

}
