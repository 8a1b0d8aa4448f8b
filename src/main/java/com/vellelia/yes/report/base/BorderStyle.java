/*
 * Integer codes for border line styles, from no border through solid and dotted lines to bold
 * solid lines.
 */
package com.vellelia.yes.report.base;

public class BorderStyle {

	/**
	 * 没有任何边框样式
	 */
	public final static int None = 0;

	/**
	 * 普通的实线边框
	 */
	public final static int SolidNormal = 1;

	/**
	 * 点状边框
	 */
	public final static int Dotted = 2;

	/**
	 * 粗实线边框
	 */
	public final static int SolidBold = 3;
}
