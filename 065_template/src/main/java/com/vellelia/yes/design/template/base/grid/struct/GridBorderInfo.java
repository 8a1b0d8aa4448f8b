/*
 * Holds one cell's four border flags, styles and colors, copied in the constructor from a
 * CellBorderStyleInfo and a CellBorderColorInfo. It has no setters, so later changes to those two
 * sources do not reach it. Ints are copied by value, and JavaFX Color objects are immutable.
 */
package com.vellelia.yes.design.template.base.grid.struct;

import javafx.scene.paint.Color;

/**
 * 边框信息描述数据类
 */
public class GridBorderInfo {
	private boolean leftFlag = false;
	private boolean topFlag = false;
	private boolean rightFlag = false;
	private boolean bottomFlag = false;
	/**
	 * The -1 defaults are always replaced by the constructor.
	 */
	private int leftStyle = -1;
	private int topStyle = -1;
	private int rightStyle = -1;
	private int bottomStyle = -1;
	private Color leftColor;
	private Color topColor;
	private Color rightColor;
	private Color bottomColor;

	/**
	 * A null cbsi or bc throws NullPointerException here, before any field is read.
	 */
	public GridBorderInfo(boolean bleftFlag, boolean btopFlag, boolean brightFlag, boolean bbottomFlag, CellBorderStyleInfo cbsi, CellBorderColorInfo bc) {
		this.leftFlag = bleftFlag;
		this.topFlag = btopFlag;
		this.rightFlag = brightFlag;
		this.bottomFlag = bbottomFlag;

		// Each style is read once, so the values are fixed at construction.
		this.leftStyle = cbsi.getLeftStyle();
		this.topStyle = cbsi.getTopStyle();
		this.rightStyle = cbsi.getRightStyle();
		this.bottomStyle = cbsi.getBottomStyle();

		this.leftColor = bc.getLeftColor();
		this.topColor = bc.getTopColor();
		this.rightColor = bc.getRightColor();
		this.bottomColor = bc.getBottomColor();
	}

	public boolean hasLeftFlag() {
		return this.leftFlag;
	}

	public boolean hasTopFlag() {
		return this.topFlag;
	}

	public boolean hasRightFlag() {
		return this.rightFlag;
	}

	public boolean hasBottomFlag() {
		return this.bottomFlag;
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

	public Color getLeftColor() {
		return this.leftColor;
	}

	public Color getTopColor() {
		return this.topColor;
	}

	public Color getRightColor() {
		return this.rightColor;
	}

	public Color getBottomColor() {
		return this.bottomColor;
	}
}
