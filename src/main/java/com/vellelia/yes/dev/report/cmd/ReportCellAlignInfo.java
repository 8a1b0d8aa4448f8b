package com.vellelia.yes.dev.report.cmd;

/**
 * A cell's horizontal and vertical alignment (0 = left/top, 1 = center, 2 = right/bottom) for one
 * history entry.
 */
public class ReportCellAlignInfo {
	private int hAlign = 0;
	private int vAlign = 0;

	/**
	 * Both values are stored as given; nothing checks that they lie within 0 to 2.
	 */
	public ReportCellAlignInfo(int hAlign, int vAlign) {
		this.hAlign = hAlign;
		this.vAlign = vAlign;
	}

	public int getHAlign() {
		return hAlign;
	}

	public int getVAlign() {
		return vAlign;
	}
}
