package com.vellelia.yes.excel.template;

/**
 * The width of one sheet column of a stamp template, in pixels.
 */
public class ExcelTemplateColumn {

	private final int index;

	private final int width;

	/**
	 * Kept as given; neither the index nor the width is checked here.
	 */
	public ExcelTemplateColumn(int index, int width) {
		this.index = index;
		this.width = width;
	}

	public int getIndex() {
		return index;
	}

	public int getWidth() {
		return width;
	}
}
