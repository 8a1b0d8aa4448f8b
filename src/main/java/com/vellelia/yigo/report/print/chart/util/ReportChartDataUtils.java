/*
 * Helpers that connect report table data with JFreeChart. One applies fixed fonts to a built
 * chart's title, axes, pie labels and legend. Another fills a JFreeChart category dataset straight
 * from the table rows. buildChartDataModel builds this package's own model, with category labels
 * and series, for JSON output. There is also a fixed three-by-two demo dataset and a regex check
 * for formula-like text. The table model is read row by row through getValueByMulti, which
 * evaluates an expression, and getFieldValue, which reads a field.
 */
package com.vellelia.yigo.report.print.chart.util;

import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.report.print.chart.IReportTableModel;
import com.vellelia.yigo.report.print.chart.OutputChartSeries;
import com.vellelia.yigo.report.print.chart.data.ReportCategoryData;
import com.vellelia.yigo.report.print.chart.data.ReportChartDataModel;
import com.vellelia.yigo.report.print.chart.data.ReportSeriesData;

import java.awt.Font;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * 图表数据工具类
 *  
 *
 */

public class ReportChartDataUtils {
	/**
	 * Shared by every plot type below. Axis labels use 12 pt, tick labels and legend items use 10
	 * pt.
	 */
	public final static Font DEFAULT_AXIS_LABEL_FONT = new Font("宋体", Font.PLAIN, 12);
	public final static Font DEFAULT_TICK_LABEL_FONT = new Font("宋体", Font.PLAIN, 10);

	/**
	 * Sets the title to a bold 12 pt font. Then it picks the axes or pie labels by plot type: XY,
	 * category and pie plots are checked in that order, and any other plot keeps its fonts. The
	 * chart must have a title and a legend, because both are dereferenced.
	 */
	public static void setDefaultFont(JFreeChart chart) {
		chart.getTitle().setFont(new Font("宋体", Font.BOLD, 12));
		if (chart.getPlot() instanceof XYPlot) {
			chart.getXYPlot().getDomainAxis().setLabelFont(DEFAULT_AXIS_LABEL_FONT);
			chart.getXYPlot().getDomainAxis().setTickLabelFont(DEFAULT_TICK_LABEL_FONT);
			chart.getXYPlot().getRangeAxis().setLabelFont(DEFAULT_AXIS_LABEL_FONT);
			chart.getXYPlot().getRangeAxis().setTickLabelFont(DEFAULT_TICK_LABEL_FONT);
		} else if (chart.getPlot() instanceof CategoryPlot) {
			chart.getCategoryPlot().getDomainAxis().setLabelFont(DEFAULT_AXIS_LABEL_FONT);
			chart.getCategoryPlot().getDomainAxis().setTickLabelFont(DEFAULT_TICK_LABEL_FONT);
			chart.getCategoryPlot().getRangeAxis().setLabelFont(DEFAULT_AXIS_LABEL_FONT);
			chart.getCategoryPlot().getRangeAxis().setTickLabelFont(DEFAULT_TICK_LABEL_FONT);
		} else if (chart.getPlot() instanceof PiePlot) {
			((PiePlot) chart.getPlot()).setLabelFont(DEFAULT_AXIS_LABEL_FONT);
		}

		chart.getLegend().setItemFont(DEFAULT_TICK_LABEL_FONT);
	}

	/**
	 * Visits each row and, inside it, each series, adding one value per pair. seriesInRow chooses
	 * whether the series name is the dataset row key and the category the column key, or the
	 * reverse. A pair that appears again replaces the earlier value. A row whose read or
	 * conversion throws is printed and skipped for that series only. A null table model gives an
	 * empty dataset.
	 */
	public static DefaultCategoryDataset getCategoryDataset(OutputEmbedChart chart) {
		IReportTableModel reportTableModel = chart.getReportTableModel();
		DefaultCategoryDataset dataSet = new DefaultCategoryDataset();

		if (reportTableModel != null) {
			String category = chart.getCategorySource();
			for (int i = 0; i < reportTableModel.getCount(); ++i) {
				Iterator<OutputChartSeries> iterator = chart.iteratorSeries();
				while (iterator.hasNext()) {
					OutputChartSeries series = iterator.next();
					String categoryName;
					String seriesName;
					BigDecimal value;
					try {
						// TODO 需要判断后台有计算字段的情况
						categoryName = TypeConvertor.toString(reportTableModel.getValueByMulti(i, category));
						seriesName = TypeConvertor.toString(reportTableModel.getValueByMulti(i, series.getSource()));
						value = TypeConvertor.toBigDecimal(reportTableModel.getFieldValue(i, series.getDataKey()));

						if (chart.getSeriesInRow()) {
							dataSet.addValue(value, seriesName, categoryName);
						} else {
							dataSet.addValue(value, categoryName, seriesName);
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
		return dataSet;
	}

	/**
	 * Returns three series over two categories, six values in all. The bar chart built from it
	 * only gets its fonts set and is not returned.
	 */
	public static DefaultCategoryDataset getCategoryDatasetDemo() {
		// row keys...
		String seriesA = "Series-1";
		String seriesB = "Series-2";
		String seriesC = "Series-3";
		// create the dataset...
		DefaultCategoryDataset data = new DefaultCategoryDataset();

		data.addValue(6.0, seriesA, "Category-1");
		data.addValue(5.0, seriesB, "Category-1");
		data.addValue(2.0, seriesC, "Category-1");

		data.addValue(8.0, seriesA, "Category-2");
		data.addValue(7.0, seriesB, "Category-2");
		data.addValue(3.0, seriesC, "Category-2");

		JFreeChart barChart = ChartFactory.createBarChart("Title(图表标题)", "CategoryAxisTitle(项目轴标题)", "SeriesAxisTitle(系列轴标题)", data, PlotOrientation.VERTICAL, true, true, false);

		setDefaultFont(barChart);

		return data;
	}

	/**
	 * Uses find, so a match anywhere counts. "Sum(A)" and "x (1)" match, but "abc" does not,
	 * having no parentheses.
	 */
	public static boolean isFormula(String expression) {
		// 公式的正则
		// [\\w]+[\\s]?\\(.*\\) 这个只能判断简单公式，认为有()的都是公式，后台需要解析后再看是不是公式
		// 可以使用 [\\w]+[\\s]?\\((([\\w,\\s]|\\+|\\-|\\*|\\/)*)?\\) 这个判断“规范”公式
		// 不要排除字符串，因为字符串本身就是公式，后步能算出结果
		String regex = "[\\w]+[\\s]?\\(.*\\)";
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(expression);
		return matcher.find();
	}

	/**
	 * Works in two passes. The first collects distinct category labels in first-seen order. The
	 * second builds series from the chart's series definitions. Example: rows (A, X, 5), (B, X,
	 * 7), (A, Y, 2) as category, source and value. These give categories [A, B], series X = [5, 7]
	 * and series Y = [2, 0].
	 */
	public static ReportChartDataModel buildChartDataModel(IReportTableModel tableModel, OutputEmbedChart outChart) throws Throwable {
		String category = outChart.getCategorySource();
		ReportChartDataModel modelData = new ReportChartDataModel();
		ReportCategoryData categoryData = new ReportCategoryData();
		for (int i = 0; i < tableModel.getCount(); ++i) {
			// The category source is placed inside a lookup expression. The series loops below
			// build the same expression so that indexOf can find the labels collected here.
			String valueCategory = TypeConvertor.toString((tableModel.getValueByMulti(i, "GetDictValue('Material', GetValue('" + category + "'), 'Name')")));
			if (!categoryData.contains(valueCategory)) {
				categoryData.add(valueCategory);
			}
		}
		modelData.setCategory(categoryData);

		Iterator<OutputChartSeries> iterator = outChart.iteratorSeries();
		while (iterator.hasNext()) {
			OutputChartSeries series = iterator.next();
			String expressSeriesSource = series.getSource();
			// A non-empty source splits the definition into one series per distinct source value,
			// in the order each value first appears.
			boolean isFormula = (expressSeriesSource != null && !expressSeriesSource.isEmpty());
			if (isFormula) {
				// The map lives only for this definition, so two definitions reading the same
				// source value produce separate series.
				HashMap<Object, ReportSeriesData> mapSeries = new HashMap<Object, ReportSeriesData>();
				ReportSeriesData seriesData = null;
				for (int i = 0; i < tableModel.getCount(); ++i) {
				// 这里一次性读取出来所有series
					Object seriesSource = tableModel.getFieldValue(i, series.getSource());
					BigDecimal value = TypeConvertor.toBigDecimal(tableModel.getFieldValue(i, series.getDataKey()));
					// Series are keyed by the raw field value; the title is converted null-safely
					// when the series is created.
					seriesData = mapSeries.get(seriesSource);
					if (seriesData == null) {
						seriesData = new ReportSeriesData();
						// Zero-filling to the category count lets later rows set any category
						// index. If two rows share a source and a category, the later row's value
						// wins.
						seriesData.init(categoryData.size());
						seriesData.setTitle(TypeConvertor.toString(seriesSource));
						mapSeries.put(seriesSource, seriesData);
						modelData.addSeries(seriesData);
					}
					seriesData.set(categoryData.indexOf(tableModel.getValueByMulti(i, "GetDictValue('Material', GetValue('" + category + "'), 'Name')")), value);
				}
			} else {
				// Without a source, one untitled series is sized to the distinct category count
				// and each row's value is placed at its category's index.
				ReportSeriesData seriesData = new ReportSeriesData();
				seriesData.init(categoryData.size());
				// 这里应该读取当前循环series的值
				for (int i = 0; i < tableModel.getCount(); ++i) {
					BigDecimal value = TypeConvertor.toBigDecimal(tableModel.getFieldValue(i, series.getDataKey()));
					seriesData.set(categoryData.indexOf(TypeConvertor.toString(tableModel.getValueByMulti(i, "GetDictValue('Material', GetValue('" + category + "'), 'Name')"))), value);
				}
				modelData.addSeries(seriesData);
			}
		}
		return modelData;
	}
}
