/*
 * A chart whose data sits in a ChartDataModel, read and replaced through getModel and setModel,
 * with its chart type given as an int.
 */
package com.vellelia.yigo.view.model.component.chart;

import com.vellelia.yigo.view.model.base.IComponent;

/**
 * A chart component of a form.
 */
public interface IChart extends IComponent {
	public void build();
	public ChartDataModel getModel();
	public String getStringValue();
	public String getText();
	public void setChartType(int chartType);
	public void setModel(ChartDataModel model);
}
