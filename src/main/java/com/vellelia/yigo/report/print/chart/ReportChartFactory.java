/*
 * Turns report chart descriptions into JFreeChart charts by picking a builder from a static map
 * keyed by chart type name. The static initializer fills the map once with one shared builder
 * instance per type, so builders are reused across calls. createChart passes the real chart
 * description to the builder, while createChartDemo asks it for a sample chart.
 */
package com.vellelia.yigo.report.print.chart;

import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yigo.common.def.ChartType;
import com.vellelia.yigo.report.print.chart.builder.IChartBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.AreaBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.HBarBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.LineBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.PieBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.ScatterBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.StackedHBarBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.StackedVBarBuilder;
import com.vellelia.yigo.report.print.chart.builder.impl.VBarBuilder;

import java.util.HashMap;

import org.jfree.chart.JFreeChart;

public abstract class ReportChartFactory {
	/**
	 * Lookups use the strings produced by ChartType.toString, so each key put here must equal one
	 * of those strings.
	 */
	private static HashMap<String, IChartBuilder> mapChartBuilderFactory = null;
	static {
		mapChartBuilderFactory = new HashMap<String, IChartBuilder>();
		
		mapChartBuilderFactory.put("VBar", new VBarBuilder());
		mapChartBuilderFactory.put("StackedVBar", new StackedVBarBuilder());
		mapChartBuilderFactory.put("HBar", new HBarBuilder());
		mapChartBuilderFactory.put("StackedHBar", new StackedHBarBuilder());
		mapChartBuilderFactory.put("Area", new AreaBuilder());
		mapChartBuilderFactory.put("Line", new LineBuilder());
		mapChartBuilderFactory.put("Scatter", new ScatterBuilder());
		mapChartBuilderFactory.put("Pie", new PieBuilder());
	}
	public static JFreeChart createChart(OutputEmbedChart outputChart) {
		String chartType = ChartType.toString(outputChart.getChartType());
		// A type name with no entry in the map yields null here, and the call then fails with a
		// NullPointerException.
		return mapChartBuilderFactory.get(chartType).build(outputChart);
	}
	
	public static JFreeChart createChartDemo(int chartType) {
		String type = ChartType.toString(chartType);
		return mapChartBuilderFactory.get(type).buildDemo();
	}
}
