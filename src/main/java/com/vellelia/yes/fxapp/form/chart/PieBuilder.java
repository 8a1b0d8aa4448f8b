/*
 * Builds a pie chart with one slice per category. Each slice's size comes from the first series at
 * the same index, and any other series are ignored.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.CategoryData;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.SeriesData;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.chart.PieChart;

public class PieBuilder implements IChartBuilder {

    @Override
    public Node build(final ChartDataModel model) {
	ObservableList<PieChart.Data> list = FXCollections.observableArrayList();
	CategoryData category = model.getCategory();
	int categoryCount = category.size();
	// Only series 0 is read, so the model must hold at least one series.
	SeriesData series = model.getSeries(0);
	for (int i = 0; i < categoryCount; i++) {
	    // The value is converted to double for PieChart.Data. A null value fails here.
	    list.add(new PieChart.Data(category.get(i), series.get(i).doubleValue()));
	}

	PieChart chart = new PieChart(list);
	chart.setTitle(model.getTitle());

	return chart;
    }
}
