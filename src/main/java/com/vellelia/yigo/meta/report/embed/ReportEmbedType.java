/*
 * Int codes 0 to 2 for the three kinds of embedded content: text, image and chart.
 */
package com.vellelia.yigo.meta.report.embed;

public class ReportEmbedType {
	public static final int Text = 0;
	public static final int Image = 1;
	public static final int Chart = 2;
}
