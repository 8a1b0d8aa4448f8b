/*
 * Turns an embedded report chart into a JasperReports Renderable. ReportChartFactory builds the
 * JFreeChart, and a chart renderer factory wraps it with a bounding rectangle. The renderer
 * factories are kept in a static map keyed by render type and filled once when the class loads.
 * Two of the types share the drawing renderer factory. createRenderable takes the Draw entry
 * whatever the chart is.
 */
package com.vellelia.yigo.report.print.chart.render;

import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yigo.common.def.EChartRenderType;
import com.vellelia.yigo.report.print.chart.ReportChartFactory;

import java.awt.Rectangle;
import java.util.HashMap;

import net.sf.jasperreports.charts.util.ChartRenderableFactory;
import net.sf.jasperreports.charts.util.DrawChartRendererFactory;
import net.sf.jasperreports.charts.util.ImageChartRendererFactory;
import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.renderers.Renderable;

import org.jfree.chart.JFreeChart;

public abstract class ReportChartRenderableFactory {
	private static HashMap<EChartRenderType, ChartRenderableFactory> mapChartRenderFactory;

	static {
		mapChartRenderFactory = new HashMap<EChartRenderType, ChartRenderableFactory>();
		mapChartRenderFactory.put(EChartRenderType.Draw, new DrawChartRendererFactory());
		mapChartRenderFactory.put(EChartRenderType.Image, new ImageChartRendererFactory());
		mapChartRenderFactory.put(EChartRenderType.SVG, new DrawChartRendererFactory());
	}

	public static Renderable createRenderable(int top, int left, int width, int height, OutputEmbedChart chart) {
		// The Draw entry is read on each call. If the map lacked it, factory would be null and
		// getRenderable would throw.
		ChartRenderableFactory factory = mapChartRenderFactory.get(EChartRenderType.Draw);
		JFreeChart jfreeChart = ReportChartFactory.createChart(chart);
		// The four int arguments are passed to Rectangle in the order given, and Rectangle reads
		// its first two as x and y.
		Rectangle rectangle = new Rectangle(top, left, width, height);
		return factory.getRenderable(DefaultJasperReportsContext.getInstance(), jfreeChart, null, rectangle);
	}
}
