/*
 * Creates a JFreeChart either from a report chart description or as a built-in sample.
 */
package com.vellelia.yigo.report.print.chart.builder;

import com.vellelia.yes.report.output.OutputEmbedChart;

import org.jfree.chart.JFreeChart;

public interface IChartBuilder {
	JFreeChart buildDemo();

	JFreeChart build(OutputEmbedChart chart);
}
