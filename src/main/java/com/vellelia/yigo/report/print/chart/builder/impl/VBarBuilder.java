/*
 * Builds vertical bar charts from the category dataset the abstract builder supplies, giving each
 * series its own bar per category. The legend and tooltips are on and URL generation is off.
 */
package com.vellelia.yigo.report.print.chart.builder.impl;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;

public class VBarBuilder extends AbstractChartBuilder {
	protected JFreeChart createChart(String title,  String catelogAxisLabel,
			String valueAxisLabel, CategoryDataset dataset) {
		JFreeChart chart = ChartFactory.createBarChart(title, catelogAxisLabel, valueAxisLabel, dataset, 
				PlotOrientation.VERTICAL, true, true, false);
	    return chart;
	}
}
