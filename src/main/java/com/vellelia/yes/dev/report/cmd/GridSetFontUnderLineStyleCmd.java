/*
 * Font command whose FontUnderlineStyleWork strategy receives the underline style int, returned
 * boxed from getContext, for every cell in the block.
 */
package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.DesignReportCanvas;

public class GridSetFontUnderLineStyleCmd extends GridSetFontInfoCmd {

	private int underlineStyle = -1;

	public GridSetFontUnderLineStyleCmd(DesignReportCanvas canvas, int sectionIndex, int left, int top, int right,
			int bottom, int underlineStyle) {
		super(canvas, sectionIndex, left, top, right, bottom, new FontUnderlineStyleWork());
		this.underlineStyle = underlineStyle;
	}

	@Override
	protected Object getContext() {
		return this.underlineStyle;
	}

}
