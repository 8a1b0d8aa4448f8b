/*
 * Snapshot of one cell's four border sides, each with a flag, a style and a color, copied into its
 * own fields when built and exposed through read-only getters.
 */
package com.vellelia.yes.design.template.base.grid.struct;

import javafx.scene.paint.Color;

/**
 * 记录合法单元格内边框信息
 */
public class GridBorderInfo {

	/**
	 * All fields are overwritten by the constructor, so these defaults never reach a caller.
	 */
	private boolean leftFlag = false;// 左边框标志
	private boolean topFlag = false;// 上边框标志
	private boolean rightFlag = false;// 右边框标志
	private boolean bottomFlag = false;// 下边框标志

	private int leftStyle = -1;// 左边框类型
	private int topStyle = -1;// 上边框类型
	private int rightStyle = -1;// 右边框类型
	private int bottomStyle = -1;// 下边框类型

	private Color leftColor;// 左边框颜色
	private Color topColor;// 上边框颜色
	private Color rightColor;// 右边框颜色
	private Color bottomColor;// 下边框颜色

	/**
	 * Copies each side's style and color out of styleInfo and colorInfo at construction, so later
	 * edits to those objects don't alter this record; both must be non-null or a
	 * NullPointerException is thrown.
	 */
	public GridBorderInfo(boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag,
			CellBorderStyleInfo styleInfo, CellBorderColorInfo colorInfo) {

		this.leftFlag = leftFlag;
		this.topFlag = topFlag;
		this.rightFlag = rightFlag;
		this.bottomFlag = bottomFlag;

		this.leftStyle = styleInfo.getLeftStyle();
		this.topStyle = styleInfo.getTopStyle();
		this.rightStyle = styleInfo.getRightStyle();
		this.bottomStyle = styleInfo.getBottomStyle();

		this.leftColor = colorInfo.getLeftColor();
		this.topColor = colorInfo.getTopColor();
		this.rightColor = colorInfo.getRightColor();
		this.bottomColor = colorInfo.getBottomColor();
	}

	public boolean hasLeftFlag() {
		return leftFlag;
	}

	public boolean hasTopFlag() {
		return topFlag;
	}

	public boolean hasRightFlag() {
		return rightFlag;
	}

	public boolean hasBottomFlag() {
		return bottomFlag;
	}

	public int getLeftStyle() {
		return leftStyle;
	}

	public int getTopStyle() {
		return topStyle;
	}

	public int getRightStyle() {
		return rightStyle;
	}

	public int getBottomStyle() {
		return bottomStyle;
	}

	public Color getLeftColor() {
		return leftColor;
	}

	public Color getTopColor() {
		return topColor;
	}

	public Color getRightColor() {
		return rightColor;
	}

	public Color getBottomColor() {
		return bottomColor;
	}
}
