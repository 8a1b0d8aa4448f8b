/*
 * Scatter chart variant of BaseXYBuilder, with categories on x and values on y.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.ScatterChart;
import javafx.scene.chart.XYChart;

public class ScatterBuilder extends BaseXYBuilder {

    @Override
    protected XYChart<String, Number> newChart(final CategoryAxis xAxis, final NumberAxis yAxis) {
	ScatterChart<String, Number> sc = new ScatterChart<String, Number>(xAxis, yAxis);
	return sc;
    }

    /**
     * Left empty. The default axes need no changes.
     */
    @Override
    protected void setup(final CategoryAxis xAxis, final NumberAxis yAxis, final ChartDataModel model) {

    }

}
