/*
 * Int codes for border styles, with 0 meaning none and styles numbered 1 to 3.
 */
package com.vellelia.yigo.meta.report;

public abstract interface ReportBorderStyle
{
	public static final int None = 0;
	public static final int Style1 = 1;
	public static final int Style2 = 2;
	public static final int Style3 = 3;
}
