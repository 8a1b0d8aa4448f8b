/*
 * Builds a JavaFX area chart in which categories become numeric x positions 1..n instead of
 * labels. Each model series becomes one chart series, with one point per category.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.CategoryData;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.SeriesData;

import java.util.ArrayList;

import javafx.scene.Node;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class AreaBuilder implements IChartBuilder {

    @Override
    public Node build(ChartDataModel model) {
	CategoryData category = model.getCategory();
	int categoryCount = category.size();
	// This bounded constructor fixes the x range to [1, categoryCount] with a tick every 1 and
	// turns off auto-ranging. Example: 3 categories give ticks at 1, 2 and 3. Category names never
	// appear on this axis.
	NumberAxis xAxis = new NumberAxis(1, categoryCount, 1);
	NumberAxis yAxis = new NumberAxis();
	AreaChart<Number, Number> ac = new AreaChart<Number, Number>(xAxis, yAxis);
	ac.setTitle(model.getTitle());
	xAxis.setLabel(model.getCategoryAxisTitle());
	yAxis.setLabel(model.getSeriesAxisTitle());

	ArrayList<XYChart.Series<Number, Number>> seriesArray = new ArrayList<XYChart.Series<Number, Number>>();
	int seriesCount = model.getSeriesCount();
	for (int i = 0; i < seriesCount; i++) {
	    SeriesData seriesData = model.getSeries(i);
	    XYChart.Series<Number, Number> series = new XYChart.Series<Number, Number>();
	    series.setName(seriesData.getTitle());
	    for (int j = 0; j < categoryCount; j++) {
		// Point j sits at x = j + 1, which matches the axis range. Each series must hold at least
		// categoryCount values.
		series.getData().add(new XYChart.Data<Number, Number>(j + 1, seriesData.get(j)));
	    }
	    seriesArray.add(series);
	}

	ac.getData().addAll(seriesArray);

	return ac;
    }
}
