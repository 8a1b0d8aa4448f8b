/*
 * Stores four per-side border style ints that are fixed at construction. GridBorderInfo's
 * constructor copies these values through the getters.
 */
package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 定义单元格的边样式数据
 * 
 *
 */
public class CellBorderStyleInfo {
	/**
	 * The -1 defaults never remain, since the only constructor sets all four.
	 */
	private int leftStyle = -1;
	private int topStyle = -1;
	private int rightStyle = -1;
	private int bottomStyle = -1;

	public CellBorderStyleInfo(int leftStyle, int topStyle, int rightStyle, int bottomStyle) {
		this.leftStyle = leftStyle;
		this.topStyle = topStyle;
		this.rightStyle = rightStyle;
		this.bottomStyle = bottomStyle;
	}

	public int getLeftStyle() {
		return this.leftStyle;
	}

	public int getTopStyle() {
		return this.topStyle;
	}

	public int getRightStyle() {
		return this.rightStyle;
	}

	public int getBottomStyle() {
		return this.bottomStyle;
	}
}
