/*
 * Builds scatter plots from the report table model as an XY series collection. For each record and
 * chart series, the series source's value names an XY series, which is created on first sight and
 * reused afterwards. The category source gives one coordinate and the series' data field the
 * other. Axis titles come from the chart description, and default fonts are applied.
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
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ScatterBuilder implements IChartBuilder {	
	public JFreeChart build(OutputEmbedChart outputChart) {
			XYSeriesCollection dataset = new XYSeriesCollection();
		    IReportTableModel tableModel = outputChart.getReportTableModel();
		    if (tableModel != null) {
		        XYSeries series;
		        String seriesName, cataLogName = outputChart.getCategorySource();
		        for (int r = 0; r < tableModel.getCount(); r++){
		        	Iterator<OutputChartSeries> iterator = outputChart.iteratorSeries();
		        	// The try wraps the whole series loop, so an error on one series skips the
		        	// rest of that record's series, not only the failing point.
		        	try {
						while (iterator.hasNext()) {
							OutputChartSeries dashSeries = iterator.next();
							seriesName = TypeConvertor.toString(tableModel.getValueByMulti(r, dashSeries.getSource()));
							
							// getSeriesIndex returns -1 for a name not yet in the collection.
							// Later records with the same name add their points to that same
							// series.
							if (dataset.getSeriesIndex(seriesName) == -1) {
				            	series = new XYSeries(seriesName);
				            	dataset.addSeries(series);
		                    } else {
		                    	series = dataset.getSeries(seriesName);
		                    }
				        	
							BigDecimal valueX = TypeConvertor.toBigDecimal(tableModel.getValueByMulti(r, cataLogName));
				            BigDecimal valueY = TypeConvertor.toBigDecimal(tableModel.getValueByMulti(r, dashSeries.getDataKey()));
				            
				            // With series in row, the data field value goes on the x axis and the
				            // category value on the y axis; otherwise the category is x and the
				            // data value is y.
				            if (outputChart.getSeriesInRow()) {
								series.add(valueY, valueX);
				            }
				            else {
				            	series.add(valueX, valueY);
				            }
						}
		        	} catch (Throwable e) {
						e.printStackTrace();
					}
		        }
		    }
		    JFreeChart chart = ChartFactory.createScatterPlot(outputChart.getTitle(), outputChart.getCategoryAxisTitle(), outputChart.getSeriesAxisTitle(), dataset);
		    
		    ReportChartDataUtils.setDefaultFont(chart);
		    return chart;
	}

	@Override
    public JFreeChart buildDemo() {
        // The demo uses three fixed series that share the x values 10001 to 10003.
        XYSeriesCollection dataset = new XYSeriesCollection();

        XYSeries series1 = new XYSeries("Serier-1");
        series1.add(10001, 5);
        series1.add(10002, 7);
        series1.add(10003, 4);
        dataset.addSeries(series1);

        XYSeries series2 = new XYSeries("Serier-2");
        series2.add(10001, 11);
        series2.add(10002, 14);
        series2.add(10003, 18);
        dataset.addSeries(series2);

        XYSeries series3 = new XYSeries("Serier-3");
        series3.add(10001, 21);
        series3.add(10002, 34);
        series3.add(10003, 8);
        dataset.addSeries(series3);
        
        JFreeChart chart = ChartFactory.createScatterPlot("Title","xAxisLabel(Category)", "yAxisLabel(Series)", dataset);
        return chart;
	}
}
