/*
 * Turns a chart data model into a displayable JavaFX node.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import javafx.scene.Node;

public interface IChartBuilder {
    public Node build(final ChartDataModel model);
}
