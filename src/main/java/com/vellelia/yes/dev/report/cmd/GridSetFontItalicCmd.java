/*
 * Font command whose FontItalicWork strategy receives the italic flag, returned boxed from
 * getContext, for every cell in the block.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;

public class GridSetFontItalicCmd extends GridSetFontInfoCmd {

	private boolean italic = false;

	public GridSetFontItalicCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right, int bottom,
			boolean italic) {
		super(canvas, sectionIndex, left, top, right, bottom, new FontItalicWork());
		this.italic = italic;
	}

	@Override
	protected Object getContext() {
		return this.italic;
	}

}
