package com.vellelia.yigo.view.model.component.chart;

/**
 * The data source a chart of the web client is filled from (set on the chart when it is built).
 */
public interface IChartDataSourceModel {
}
