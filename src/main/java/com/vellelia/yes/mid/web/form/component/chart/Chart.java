/*
 * Holds chart settings as plain fields for the form layer: chart type, source type, titles, series
 * orientation, a data source and a data model. It ignores every event, reports no value or text,
 * cannot take focus and does not support data binding. Its build method does nothing.
 */
package com.vellelia.yes.mid.web.form.component.chart;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.IChart;
import com.vellelia.yigo.view.model.component.chart.IChartDataSourceModel;

public class Chart extends BaseComponent implements IChart{

	public Chart(IComponentSite owner, AbstractModelObject parent) {
		super(owner, parent);
	}

	@Override
	public String getTagName() {
		return "Chart";
	}
	/**
	 * Chart type and source type start at -1 until they are set.
	 */
	private int chartType = -1;
	private int sourceType = -1;
	private boolean seriesInRow = false;
	private String title ="";
	private String seriesAxisTitle = "";
	private String categoryAxisTitle = "";
	/**
	 * The data source and the model start null and stay null unless their setters are called; no
	 * method here fills them.
	 */
	private IChartDataSourceModel chartDataSource =null;
	public IChartDataSourceModel getChartDataSource() {
		return chartDataSource;
	}
	public void setChartDataSource(IChartDataSourceModel chartDataSource) {
		this.chartDataSource = chartDataSource;
	}
	public int getChartType() {
		return chartType;
	}
	public void setChartType(int chartType) {
		this.chartType = chartType;
	}
	public int getSourceType() {
		return sourceType;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isSeriesInRow() {
		return seriesInRow;
	}
	public void setSeriesInRow(boolean seriesInRow) {
		this.seriesInRow = seriesInRow;
	}
	public String getSeriesAxisTitle() {
		return seriesAxisTitle;
	}
	public void setSeriesAxisTitle(String seriesAxisTitle) {
		this.seriesAxisTitle = seriesAxisTitle;
	}
	public String getCategoryAxisTitle() {
		return categoryAxisTitle;
	}
	public void setCategoryAxisTitle(String categoryAxisTitle) {
		this.categoryAxisTitle = categoryAxisTitle;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> para) throws Throwable {
        // Every event type reaches the default branch and returns without acting.
        switch (eventType) {
            default:
            	return;
        }
	}
	
	@Override
	public int getComponentType() {
		return 226;
	}
	
	/**
	 * The chart has no value of its own: value, string value, text and old value all return null.
	 */
	@Override
	public Object getValue() {
		return null;
	}
	
	public String getStringValue() {
		return null;
	}
	
	/**
	 * Focus is refused, and requestFocus and setRequiredMark have empty bodies.
	 */
	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean isRequired) {
		
	}
	
	public void requestFocus() {
		
	}
	private ChartDataModel model = null;
	public ChartDataModel getModel() {
		return model;
	}
	public void setModel(ChartDataModel model) {
		this.model = model;
	}
	/**
	 * Empty body, so calling it changes no state.
	 */
	public void build() {
		
	}
	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
}
