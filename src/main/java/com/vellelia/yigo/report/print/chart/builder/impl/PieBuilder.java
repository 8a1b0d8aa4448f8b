/*
 * Builds pie charts directly from the report table model, without the category dataset used by the
 * bar, line and area builders. Each record and series adds one slice, keyed by a series or
 * category value and sized by the series' data field. Labels show key, value and percentage, and
 * default fonts are applied. The demo makes a fixed three-slice pie.
 */
package com.vellelia.yigo.report.print.chart.builder.impl;

import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.report.print.chart.IReportTableModel;
import com.vellelia.yigo.report.print.chart.OutputChartSeries;
import com.vellelia.yigo.report.print.chart.builder.IChartBuilder;
import com.vellelia.yigo.report.print.chart.util.ReportChartDataUtils;

import java.math.BigDecimal;
import java.util.Iterator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class PieBuilder implements IChartBuilder {
	public JFreeChart build(OutputEmbedChart outputChart) {
			DefaultPieDataset data = new DefaultPieDataset();
	        IReportTableModel tableModel = outputChart.getReportTableModel();
	        if (tableModel != null) {
	        	String categoryKey = outputChart.getCategorySource();
	            for (int r = 0; r < tableModel.getCount(); r++) {
	            	Iterator<OutputChartSeries> iterator = outputChart.iteratorSeries();
	                while (iterator.hasNext()) {
	                	OutputChartSeries series = iterator.next();
	                	try {
	                		String key;
				    		// With series in row, the slice key is the series source's value;
				    		// otherwise it is the category's value. Setting a key that already
				    		// exists replaces its value, so keys A, A with values 3 then 4 leave
				    		// one slice of 4.
				    		if (outputChart.getSeriesInRow()) {
				    			key = TypeConvertor.toString(tableModel.getValueByMulti(r, series.getSource()));
			            	} else {
			            		key = TypeConvertor.toString(tableModel.getValueByMulti(r, categoryKey));
			            	}
					    	BigDecimal vlue = TypeConvertor.toBigDecimal(tableModel.getFieldValue(r, series.getDataKey()));
					    	data.setValue(key, vlue);
					    	
	                	} catch (Throwable e) {
	        				e.printStackTrace();
	        			}
	                }
	            }
	        }
			JFreeChart chart = ChartFactory.createPieChart(outputChart.getTitle(), data);
			PiePlot plot = (PiePlot) chart.getPlot();
			// The placeholders {0}, {1} and {2} are the section key, value and percentage, so the
			// demo's first slice reads "Category-1 = 6 (23%)", since 6 out of 26 is about 23%.
			plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} = {1} ({2})"));
			ReportChartDataUtils.setDefaultFont(chart);
			return chart;
	}
	
	@Override
	public JFreeChart buildDemo() {
		DefaultPieDataset data = new DefaultPieDataset();
        data.setValue("Category-1", 6d);
        data.setValue("Category-2", 8d);
        data.setValue("Category-3", 12d);
        JFreeChart chart = ChartFactory.createPieChart("Title(图表标题)", data);
        PiePlot plot = (PiePlot) chart.getPlot();
		plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} = {1} ({2})"));
		ReportChartDataUtils.setDefaultFont(chart);
		return chart;
	}
}
