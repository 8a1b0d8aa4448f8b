/*
 * Holds a chart data key paired with the source string of its series, with getters, setters and a
 * copy method.
 */
package com.vellelia.yes.report.template;

public class ReportChartSeries {
	private String chartDataKey = "";
	private String seriesSource = "";

	public ReportChartSeries(String chartDataKey, String series) {
		this.chartDataKey = chartDataKey;
		this.seriesSource = series;
	}

	public String getDataKey() {
		return this.chartDataKey;
	}

	public void setDataKey(String chartDataKey) {
		this.chartDataKey = chartDataKey;
	}

	public String getSource() {
		return this.seriesSource;
	}

	public void setSource(String seriesSource) {
		this.seriesSource = seriesSource;
	}

	/**
	 * Builds a new instance from the same two strings, so later setter calls on either object
	 * never affect the other.
	 */
	public ReportChartSeries clone() {
		ReportChartSeries target = new ReportChartSeries(this.chartDataKey, this.seriesSource);
		return target;
	}
}
