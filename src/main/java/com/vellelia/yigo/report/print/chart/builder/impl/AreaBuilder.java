/*
 * Builds area charts, reading the category dataset from the report table model itself rather than
 * from the shared helper. Each record and series yields one point whose category, series name and
 * value come from the model. Points are collected by category and series name, sorted by value
 * from largest to smallest, and then added to the dataset.
 */
package com.vellelia.yigo.report.print.chart.builder.impl;

import com.vellelia.yes.report.output.OutputEmbedChart;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.report.print.chart.IReportTableModel;
import com.vellelia.yigo.report.print.chart.OutputChartSeries;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class AreaBuilder extends AbstractChartBuilder {
	protected JFreeChart createChart(String title,  String catelogAxisLabel, String valueAxisLabel, CategoryDataset dataset) {
		JFreeChart chart = ChartFactory.createAreaChart(title, catelogAxisLabel, valueAxisLabel,dataset);
	    return chart;
	}

    protected CategoryDataset createCategoryDataset(OutputEmbedChart outputChart) {
    	return getAreaCategoryDataset(outputChart);
    }

    /**
     * With no table model, the dataset is returned empty. Points are keyed by category and series
     * joined with "-", so a later record with the same pair replaces the earlier point; for
     * example, rows (A, S1, 5) then (A, S1, 9) leave only the 9.
     */
    public static DefaultCategoryDataset getAreaCategoryDataset(OutputEmbedChart outputChart) {
    	IReportTableModel tableModel = outputChart.getReportTableModel();
    	DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if (tableModel != null) {
        	HashMap<String, AreaPoint> hashMap = new HashMap<String, AreaPoint>();
        	String categoryKey = outputChart.getCategorySource();

            for (int r = 0; r < tableModel.getCount(); r++) {
            	Iterator<OutputChartSeries> iterator = outputChart.iteratorSeries();
                while (iterator.hasNext()) {
                	OutputChartSeries series = iterator.next();
                	try {
                		String keyCategory = TypeConvertor.toString(tableModel.getValueByMulti(r, categoryKey));
            			String keySeries = TypeConvertor.toString(tableModel.getValueByMulti(r, series.getSource()));
            			String key = keyCategory + "-" + keySeries;
				    	BigDecimal vlue = TypeConvertor.toBigDecimal(tableModel.getFieldValue(r, series.getDataKey()));
				    	
				    	AreaPoint newPoint = new AreaPoint(keyCategory, keySeries, vlue);
				    	hashMap.put(key, newPoint);
                	} catch (Throwable e) {
        				e.printStackTrace();
        			}
                }
            }
            
            //在创建Dataset之前将数据点按数值从大到小的顺序进行排列
            ArrayList<AreaPoint> series = new ArrayList<AreaPoint>();
            for (Map.Entry<String,AreaPoint> entry : hashMap.entrySet()) {
            	series.add(entry.getValue());
			}
            Collections.sort(series);
            
            // The descending order decides which category and series keys enter the dataset first,
            // and so their order on the chart.
            for(AreaPoint point : series){
		    	// When seriesInRow is true, the series name becomes the dataset row key and the
		    	// category the column key; when false, the roles are swapped.
		    	if (outputChart.getSeriesInRow()) {
		    		dataset.addValue(point.value, point.series, point.category);
            	} else {
		    		dataset.addValue(point.value, point.category, point.series);
            	}
            }
        }
        return dataset;
    }

}
