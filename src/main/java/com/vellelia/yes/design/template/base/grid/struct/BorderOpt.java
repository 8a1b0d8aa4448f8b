package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 边框操作集
 */
public class BorderOpt {
	// 全部边框
	public static final int FullBorder = 0;
	// 无边框
	public static final int NoBorder = 1;
	// 全部外边框
	public static final int FullOutBorder = 2;
	// 左外边框
	public static final int LeftOutBorder = 3;
	// 右外边框
	public static final int RightOutBorder = 4;
	// 顶外边框
	public static final int TopOutBorder = 5;
	// 底外边框
	public static final int BottomOutBorder = 6;
	// 左边框
	public static final int LeftBorder = 7;
	// 右边框
	public static final int RightBorder = 8;
	// 顶边框
	public static final int TopBorder = 9;
	// 底边框
	public static final int BottomBorder = 10;
}
