/*
 * Builds vertical stacked bar charts, where each category's series values are stacked on top of
 * each other in one bar. The legend and tooltips are on and URL generation is off.
 */
package com.vellelia.yigo.report.print.chart.builder.impl;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;

public class StackedVBarBuilder extends AbstractChartBuilder{
	protected JFreeChart createChart(String title,  String catelogAxisLabel, String valueAxisLabel, CategoryDataset dataset) {
	    JFreeChart chart = ChartFactory.createStackedBarChart(title, catelogAxisLabel,
	    		valueAxisLabel,dataset,PlotOrientation.VERTICAL,
	    		true, true, false);
	    return chart;
	}
}
