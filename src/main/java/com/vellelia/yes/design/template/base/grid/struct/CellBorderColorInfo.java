package com.vellelia.yes.design.template.base.grid.struct;

import javafx.scene.paint.Color;

/**
 * 定义单元格的边颜色数据: one colour for each of the four sides (null where the cell has no border).
 */
public class CellBorderColorInfo {
	/**
	 * The colours are set only in the constructor, so an instance never changes after creation.
	 */
	private Color leftColor = null;
	private Color topColor = null;
	private Color rightColor = null;
	private Color bottomColor = null;

	/**
	 * Arguments go in left, top, right, bottom order.
	 */
	public CellBorderColorInfo(Color leftColor, Color topColor, Color rightColor, Color bottomColor) {
		this.leftColor = leftColor;
		this.topColor = topColor;
		this.rightColor = rightColor;
		this.bottomColor = bottomColor;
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
