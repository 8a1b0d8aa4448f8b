/*
 * Horizontal bar builder that stacks the series inside each category instead of drawing them side
 * by side. The inherited build calls setup before adding data, so the category axis is already
 * set.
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

public class StackedHBarBuilder extends HBarBuilder {

    @Override
    protected XYChart<Number, String> newChart(final NumberAxis xAxis, final CategoryAxis yAxis) {
	StackedBarChart<Number, String> bc = new StackedBarChart<Number, String>(xAxis, yAxis);
	return bc;
    }

    @Override
    protected void setup(final NumberAxis xAxis, final CategoryAxis yAxis, final ChartDataModel model) {
	// Copies the model's category names in index order, so the y axis lists them in that order,
	// not in the order the data arrives.
	ObservableList<String> list = FXCollections.observableArrayList();
	CategoryData category = model.getCategory();
	int categoryCount = category.size();
	for (int i = 0; i < categoryCount; i++) {
	    list.add(category.get(i));
	}
	// Set before any series is added, because HBarBuilder.build calls setup ahead of adding data.
	yAxis.setCategories(list);
    }

}
