/*
 * Integer codes 0 to 10 with no gaps, each selecting one border style for report drawing, from a
 * full grid through outer frame sides to single lines.
 */
package com.vellelia.yes.dev.report.base;

/**
 * These are plain int constants, not an enum, so nothing limits a stored value to 0 to 10.
 */
public class BorderOpt {
	
	public static final int FullBorder = 0;			// 全线
	public static final int NoBorder = 1;			// 无线
	public static final int FullOutBorder = 2; 		// 外框
	public static final int LeftOutBorder = 3; 		// 左框
	public static final int RightOutBorder = 4; 	// 右框
	public static final int TopOutBorder = 5; 		// 上框
	public static final int BottomOutBorder = 6;	// 下框
	public static final int LeftBorder = 7; 		// 左线
	public static final int RightBorder = 8; 		// 右线
	public static final int TopBorder = 9; 			// 上线
	public static final int BottomBorder = 10; 		// 下线

}
