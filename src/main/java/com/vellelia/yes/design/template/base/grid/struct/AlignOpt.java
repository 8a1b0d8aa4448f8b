package com.vellelia.yes.design.template.base.grid.struct;

/**
 * 对齐操作集
 */

public class AlignOpt {
	// 水平左对齐
	public static final int LeftAlign = 0;
	// 水平居中
	public static final int CenterAlign = 1;
	// 水平右对齐
	public static final int RightAlign = 2;
	// 垂直上对齐
	public static final int TopAlign = 3;
	// 垂直居中
	public static final int VCenterAlign = 4;
	// 垂直下对齐
	public static final int BottomAlign = 5;
}
