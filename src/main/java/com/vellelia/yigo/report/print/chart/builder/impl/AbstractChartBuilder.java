/*
 * Template for category-based chart builders. Both entry points build a CategoryDataset, pass it
 * with three titles to the subclass's createChart, and then apply the shared default fonts.
 * Subclasses choose the chart kind and may override how the dataset is built from the report data.
 */
package com.vellelia.yigo.report.print.chart.builder.impl;

import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yigo.report.print.chart.builder.IChartBuilder;
import com.vellelia.yigo.report.print.chart.util.ReportChartDataUtils;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;

public abstract class AbstractChartBuilder implements IChartBuilder{
	
	@Override
    public JFreeChart buildDemo() {
        CategoryDataset dataset = this.createCategoryDatasetDemo();
        JFreeChart chart = this.createChart("Title(图表标题)", "CategoryAxisTitle(项目轴标题)", "SeriesAxisTitle(系列轴标题)", dataset);
        ReportChartDataUtils.setDefaultFont(chart);
        // For bar-type renderers, the demo sets the gap between bars within one category to 0.05
        // of the available space. The build path does not set this, so real charts keep the
        // renderer's default.
        if (chart.getCategoryPlot().getRenderer() instanceof BarRenderer) {
            ((BarRenderer)chart.getCategoryPlot().getRenderer()).setItemMargin(0.05d);
        }
        return chart;
    }
	
	
	@Override
	public JFreeChart build(OutputEmbedChart outputChart) {
		CategoryDataset dataset = this.createCategoryDataset(outputChart);
        JFreeChart chart = this.createChart(outputChart.getTitle(), outputChart.getCategoryAxisTitle(), outputChart.getSeriesAxisTitle(), dataset);
        ReportChartDataUtils.setDefaultFont(chart);
        return chart;
	}
    
    protected CategoryDataset createCategoryDataset( OutputEmbedChart outputChart) {
		return ReportChartDataUtils.getCategoryDataset(outputChart);
    }
    protected CategoryDataset createCategoryDatasetDemo() {
		return ReportChartDataUtils.getCategoryDatasetDemo();
    }
	
	/**
	 * Subclasses return the chart built from the given title, category-axis label, value-axis
	 * label and dataset.
	 */
	protected abstract JFreeChart createChart(String title, String catelogAxisLabel,
            String valueAxisLabel, CategoryDataset dataset);
}
