/*
 * Line chart variant of BaseXYBuilder, with categories on x and values on y.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class LineBuilder extends BaseXYBuilder {

    @Override
    protected XYChart<String, Number> newChart(final CategoryAxis xAxis, final NumberAxis yAxis) {
	LineChart<String, Number> lc = new LineChart<String, Number>(xAxis, yAxis);
	return lc;
    }

    /**
     * No axis adjustment is needed. The category axis gathers its categories from the data.
     */
    @Override
    protected void setup(final CategoryAxis xAxis, final NumberAxis yAxis, final ChartDataModel model) {
    }
}
