/*
 * Builds a horizontal bar chart, with values on the x axis and categories on the y axis. It
 * mirrors BaseXYBuilder's two hooks with the axis types swapped: newChart picks the chart class
 * and setup adjusts the axes. StackedHBarBuilder overrides both.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.CategoryData;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.SeriesData;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class HBarBuilder implements IChartBuilder {

    protected XYChart<Number, String> newChart(final NumberAxis xAxis, final CategoryAxis yAxis) {
	BarChart<Number, String> bc = new BarChart<Number, String>(xAxis, yAxis);
	return bc;
    }

    /**
     * Does nothing here. It runs after the chart exists and before any titles or data are set.
     */
    protected void setup(final NumberAxis xAxis, final CategoryAxis yAxis, final ChartDataModel model) {
    }

    @Override
    public Node build(final ChartDataModel model) {
	NumberAxis xAxis = new NumberAxis();
	CategoryAxis yAxis = new CategoryAxis();

	XYChart<Number, String> bc = this.newChart(xAxis, yAxis);

	this.setup(xAxis, yAxis, model);
	bc.setTitle(model.getTitle());
	// The horizontal axis carries the values, so it takes the series axis title, and the vertical
	// axis takes the category title.
	xAxis.setLabel(model.getSeriesAxisTitle());
	// Rotates the value tick labels by 90 degrees.
	xAxis.setTickLabelRotation(90);
	yAxis.setLabel(model.getCategoryAxisTitle());

	CategoryData category = model.getCategory();
	int categoryCount = category.size();

	ArrayList<XYChart.Series<Number, String>> seriesArray = new ArrayList<XYChart.Series<Number, String>>();
	int seriesCount = model.getSeriesCount();
	for (int i = 0; i < seriesCount; i++) {
	    SeriesData seriesData = model.getSeries(i);
	    XYChart.Series<Number, String> series = new XYChart.Series<Number, String>();
	    series.setName(seriesData.getTitle());
	    for (int j = 0; j < categoryCount; j++) {
		// The pair is (value, category), the reverse of the vertical builders, to match Number x
		// and String y. Each series needs categoryCount values.
		series.getData().add(new XYChart.Data<Number, String>(seriesData.get(j), category.get(j)));
	    }
	    seriesArray.add(series);
	}

	bc.getData().addAll(seriesArray);

	// Shows the legend, which lists one entry per series name.
	bc.setLegendVisible(true);

	return bc;
    }
}
