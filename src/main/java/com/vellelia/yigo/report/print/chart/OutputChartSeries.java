/*
 * Pairs the field key that supplies a chart series' values with the source that supplies its
 * series name; the chart builders read both for each record.
 */
package com.vellelia.yigo.report.print.chart;

public class OutputChartSeries {
	private String dataKey = "";
	private String seriesSource = "";
	
	public OutputChartSeries(String dataKey, String seriesSource ) {
        this.dataKey = dataKey;
        this.seriesSource = seriesSource;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getSource() {
        return seriesSource;
    }
    public void setSource(String seriesSource) {
    	this.seriesSource = seriesSource;
    }
}
