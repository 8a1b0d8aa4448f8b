/*
 * Vertical bar builder that stacks the series inside each category instead of drawing them side by
 * side. The category axis is filled from the model before any data is added.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.CategoryData;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.StackedBarChart;
import javafx.scene.chart.XYChart;

public class StackedVBarBuilder extends VBarBuilder {

    @Override
    protected XYChart<String, Number> newChart(final CategoryAxis xAxis, final NumberAxis yAxis) {
	StackedBarChart<String, Number> sbc = new StackedBarChart<String, Number>(xAxis, yAxis);
	return sbc;
    }

    @Override
    protected void setup(final CategoryAxis xAxis, final NumberAxis yAxis, final ChartDataModel model) {
	// Copies the model's category names in index order, so the x axis shows them in that order
	// whatever order the data takes.
	ObservableList<String> list = FXCollections.observableArrayList();
	CategoryData category = model.getCategory();
	int categoryCount = category.size();
	for (int i = 0; i < categoryCount; i++) {
	    list.add(category.get(i));
	}
	// Runs before any series is added, because BaseXYBuilder.build calls setup ahead of adding
	// data.
	xAxis.setCategories(list);

    }
}
