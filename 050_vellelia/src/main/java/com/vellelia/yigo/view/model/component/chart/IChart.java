package com.vellelia.yigo.view.model.component.chart;

import com.vellelia.yigo.view.model.base.IComponent;

/**
 * A chart component of a form.
 */
public interface IChart extends IComponent {
	public void build();
	public boolean canReceiveFocus();
	public String getCategoryAxisTitle();
	public IChartDataSourceModel getChartDataSource();
	public int getChartType();
	public ChartDataModel getModel();
	public String getSeriesAxisTitle();
	public String getSourceType();
	public String getStringValue();
	public String getTagName();
	public String getText();
	public String getTitle();
	public boolean isSeriesInRow();
	public void setCategoryAxisTitle(String categoryAxisTitle);
	public void setChartDataSource(IChartDataSourceModel chartDataSource);
	public void setChartType(int chartType);
	public void setModel(ChartDataModel model);
	public void setSeriesAxisTitle(String seriesAxisTitle);
	public void setSeriesInRow(boolean seriesInRow);
	public void setSourceType(String sourceType);
	public void setTitle(String title);
}
