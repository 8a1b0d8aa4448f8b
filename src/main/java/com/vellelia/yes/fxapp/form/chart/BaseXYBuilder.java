/*
 * Template for category-by-value charts. A subclass supplies the concrete chart through newChart
 * and can adjust the axes in setup. build then sets the titles and fills one series per model
 * series, pairing each category label with the value at the same index.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.CategoryData;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.SeriesData;

import java.math.BigDecimal;
import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public abstract class BaseXYBuilder implements IChartBuilder {

    protected abstract XYChart<String, Number> newChart(final CategoryAxis xAxis, final NumberAxis yAxis);

    protected abstract void setup(final CategoryAxis xAxis, final NumberAxis yAxis, final ChartDataModel model);

    @Override
    public Node build(final ChartDataModel model) {
	CategoryAxis xAxis = new CategoryAxis();
	NumberAxis yAxis = new NumberAxis();

	// The subclass creates the chart first, so setup runs on axes already attached to it and
	// before any data is added. That lets setup fix things like the category list ahead of time.
	XYChart<String, Number> xy = this.newChart(xAxis, yAxis);

	this.setup(xAxis, yAxis, model);
	xy.setTitle(model.getTitle());
	xAxis.setLabel(model.getCategoryAxisTitle());
	yAxis.setLabel(model.getSeriesAxisTitle());

	CategoryData category = model.getCategory();
	int categoryCount = category.size();

	ArrayList<XYChart.Series<String, Number>> seriesArray = new ArrayList<XYChart.Series<String, Number>>();
	int seriesCount = model.getSeriesCount();
	for (int i = 0; i < seriesCount; i++) {
	    SeriesData seriesData = model.getSeries(i);
	    XYChart.Series<String, Number> series = new XYChart.Series<String, Number>();
	    series.setName(seriesData.getTitle());
	    for (int j = 0; j < categoryCount; j++) {
		// Category j is paired with value j of every series. A series shorter than the category
		// list fails at this call.
		String categoryValue = category.get(j);
		BigDecimal value = seriesData.get(j);
		series.getData().add(new XYChart.Data<String, Number>(categoryValue, value));
	    }
	    seriesArray.add(series);
	}

	// All series are added in one call, after every series has been filled.
	xy.getData().addAll(seriesArray);

	return xy;
    }

}
