/*
 * Integer constants for the border line styles that ReportBorder stores for each side.
 */
package com.vellelia.yes.report.template;

public class BorderStyle {
	public static final int None = 0;
	public static final int SolidNormal = 1;
	public static final int Dotted = 2;
	public static final int SolidBold = 3;
}
