/*
 * Form component that shows a chart. It owns a ChartImpl node and passes the chart type, the data
 * model, the size limits and rebuild requests to it. It takes no part in data binding, and most of
 * its style and focus setters do nothing.
 */
package com.vellelia.yes.fxapp.form.chart;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.IChart;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class Chart extends BaseComponent implements IChart {

    /**
     * The JavaFX node returned by toNode. It is created once in the constructor and never
     * replaced.
     */
    private ChartImpl impl = null;

    public Chart(IComponentSite site, BaseComponent parent) {
	super(site, parent);

	impl = new ChartImpl();
    }

    @Override
    public Node toNode() {
	return impl;
    }

    @Override
    public int getComponentType() {
	return 226;
    }

    @Override
    public Dimension2D getPreferredSize(int refWidth, int refHeight) {
	// No preferred size is reported, so the caller has to size this component itself.
	return null;
    }

    @Override
    public boolean isSupportDataBinding() {
	// Not data-bound, so the value and text getters below all return null.
	return false;
    }

    @Override
    public Object getValue() {
	return null;
    }

    public String getStringValue() {
	return null;
    }

    @Override
    public String getText() {
	return null;
    }

    @Override
    public void setVisible(boolean isVisible) {
	super.impl_setVisible(isVisible);
    }

    public void setEnable(boolean isEnable) {
	super.impl_setEnable(isEnable);
    }

    @Override
    public void setBackgroundImage(Image image, int type, boolean extendX, boolean extendY) {

    }

    @Override
    public void setError(boolean isError, String errorMessage) {
	super.impl_setError(isError, errorMessage);
    }

    @Override
    public void setFont(Font font) {

    }

    @Override
    public void setPadding(int length, int top, int right, int bottom) {

    }

    @Override
    public void setMargin(int length, int top, int right, int bottom) {
	super.setMargin(length, top, right, bottom);
    }

    @Override
    public void setRequiredMark(boolean value) {
    }

    /**
     * Asks for layout only. The chart is not rebuilt, so any change to the model or type needs
     * build().
     */
    public void repaint() {
	this.impl.requestLayout();
    }

    @Override
    public void requestFocus() {
    }

    public ChartDataModel getModel() {
	return null;
    }

    /**
     * Only stores the model. Nothing is displayed until build() is called.
     */
    public void setModel(ChartDataModel model) {
	this.impl.setModel(model);
    }

    /**
     * Rebuilds the chart node from the chart type and model set before this call.
     */
    public void build() {
	this.impl.build();
    }

    @Override
    public void setForeColor(String color) {
    }

    @Override
    public void setBackColor(String color) {
    }

    /**
     * The maximum sizes go to the ChartImpl pane that holds the chart node.
     */
    @Override
    public void setMaxWidth(double maxWidth) {
	this.impl.setMaxWidth(maxWidth);
    }

    @Override
    public void setMaxHeight(double maxHeight) {
	this.impl.setMaxHeight(maxHeight);
    }

    public Object getOldValue() {
	return null;
    }

    /**
     * Like setModel, this takes effect only on the next build().
     */
    public void setChartType(int chartType) {
	this.impl.setChartType(chartType);
    }

}
