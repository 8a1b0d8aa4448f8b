/*
 * Builds line charts from the category dataset and titles that the abstract builder supplies,
 * using JFreeChart's default line chart settings.
 */
package com.vellelia.yigo.report.print.chart.builder.impl;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;

public class LineBuilder extends AbstractChartBuilder {
	
	protected JFreeChart createChart(String title,  String catelogAxisLabel, String valueAxisLabel, CategoryDataset dataset) {
		JFreeChart chart = ChartFactory.createLineChart(title, catelogAxisLabel, valueAxisLabel, dataset);
	    return chart;
	}
	
}
