/*
 * Distinct int codes 0 to 3 identifying the four report states.
 */
package com.vellelia.yes.dev.report.body;

public class ReportStateDef {
	public static final int Arrow = 0;		// 箭头状态
	public static final int Text = 1;		// 文本状态
	public static final int Image = 2;	// 图片状态
	public static final int Chart = 3;		// 图表状态
}
