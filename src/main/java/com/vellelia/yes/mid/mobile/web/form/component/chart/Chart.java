/*
 * Chart component holding display settings: chart type, source type, title, axis titles and
 * whether series run in rows. It also holds a data source model and a chart data model, all set
 * and read through plain accessors. It handles no events, returns null for its value, text and old
 * value, takes no focus and does not bind data. build does nothing.
 */
package com.vellelia.yes.mid.mobile.web.form.component.chart;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.IChart;
import com.vellelia.yigo.view.model.component.chart.IChartDataSourceModel;

public class Chart extends BaseComponent implements IChart {
    public Chart(IComponentSite site, AbstractModelObject parent) {
        super(site, parent);
    }

    public String getTagName() {
        return "Chart";
    }

    public int getComponentType() {
        return 226;
    }

    /**
     * Stays -1 until a chart type is set.
     */
    private int chartType = -1;
    private String sourceType = "";
    private boolean seriesInRow = false;
    private String title = "";
    private String seriesAxisTitle = "";
    private String categoryAxisTitle = "";

    /**
     * Null until set, and the getter returns it as is, so callers must allow for null.
     */
    private IChartDataSourceModel chartDataSource = null;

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

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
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

    /**
     * Every event type reaches the default branch and is ignored.
     */
    public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
        switch (eventType) {
            default:
                break;
        }
    }

    public Object getValue() {
        return null;
    }

    public String getStringValue() {
        return null;
    }

    public String getText() {
        return null;
    }

    public void setRequiredMark(boolean rm) {

    }

    public void requestFocus() {

    }

    /**
     * Chart data model, null until setModel is called; nothing in this class builds it.
     */
    private ChartDataModel model = null;

    public void setModel(ChartDataModel model) {
        this.model = model;
    }

    public ChartDataModel getModel() {
        return model;
    }

    /**
     * Empty; calling it changes neither the model nor the settings.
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

    @Override
    public boolean canReceiveFocus() {
        return false;
    }
}
