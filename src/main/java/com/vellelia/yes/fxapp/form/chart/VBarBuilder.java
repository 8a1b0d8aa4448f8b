/*
 * Plain vertical bar chart variant of BaseXYBuilder, with categories on x and values on y.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class VBarBuilder extends BaseXYBuilder {

    @Override
    protected XYChart<String, Number> newChart(final CategoryAxis xAxis, final NumberAxis yAxis) {
	BarChart<String, Number> bc = new BarChart<String, Number>(xAxis, yAxis);
	return bc;
    }

    /**
     * Left empty. The category axis takes its categories from the data.
     */
    @Override
    protected void setup(final CategoryAxis xAxis, final NumberAxis yAxis, final ChartDataModel model) {

    }
}
