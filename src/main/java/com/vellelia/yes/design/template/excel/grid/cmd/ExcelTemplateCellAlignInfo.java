package com.vellelia.yes.design.template.excel.grid.cmd;

/**
 * Snapshot of one cell's horizontal and vertical alignment, used as undo history by SetAlignCmd.
 */
public class ExcelTemplateCellAlignInfo {

	/**
	 * Both values are set only by the constructor, so the snapshot never changes.
	 */
	private int hAlign = -1;

	private int vAlign = -1;

	public ExcelTemplateCellAlignInfo(int hAlign, int vAlign) {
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
