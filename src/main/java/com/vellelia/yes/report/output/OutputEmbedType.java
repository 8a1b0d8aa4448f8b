/*
 * Integer codes for the kinds of embedded output: text, image, chart.
 */
package com.vellelia.yes.report.output;

public class OutputEmbedType {
	public static final int Text = 0;
	public static final int Image = 1;
	public static final int Chart = 2;
}
