/*
 * Pane that holds a single generated chart node. A numeric chart type picks the builder, and
 * build() replaces the current chart with a new one made from the stored model. Set the type and
 * model first, then call build().
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import javafx.scene.Node;
import javafx.scene.layout.StackPane;

public class ChartImpl extends StackPane {

    private Node chartNode = null;
    private ChartDataModel model = null;
    /**
     * -1 matches no case in createBuilder, so nothing is built until a type is set.
     */
    private int chartType = -1;

    /**
     * Type and model still hold their initial values here, so createBuilder returns null and no
     * chart is added.
     */
    public ChartImpl() {
	IChartBuilder builder = this.createBuilder();
	if (builder != null && model != null) {
	    chartNode = builder.build(model);
	    this.getChildren().add(chartNode);
	}
    }

    private IChartBuilder createBuilder() {
	IChartBuilder builder = null;

	// Codes 0 to 7 each select one builder. Any other code returns null, and build() then does
	// nothing.
	switch (chartType) {
	case 0:
	    builder = new VBarBuilder();
	    break;
	case 1:
	    builder = new StackedVBarBuilder();
	    break;
	case 2:
	    builder = new HBarBuilder();
	    break;
	case 3:
	    builder = new StackedHBarBuilder();
	    break;
	case 4:
	    builder = new AreaBuilder();
	    break;
	case 5:
	    builder = new LineBuilder();
	    break;
	case 6:
	    builder = new ScatterBuilder();
	    break;
	case 7:
	    builder = new PieBuilder();
	    break;
	}

	return builder;
    }

    public void setChartType(int chartType) {
	this.chartType = chartType;
    }

    public void setModel(ChartDataModel model) {
	this.model = model;
    }

    public void build() {
	IChartBuilder builder = this.createBuilder();
	// With no builder or no model, the previous chart, if any, stays on screen unchanged.
	if (builder != null && model != null) {
	    // The old chart node is removed before the new one is added, so the pane holds at most one
	    // chart.
	    if (chartNode != null) {
		this.getChildren().remove(chartNode);
	    }
	    chartNode = builder.build(model);
	    this.getChildren().add(chartNode);
	}
    }

}
