/*
 * Builds a bar chart with a category x axis and a numeric y axis, filled with fixed data. Three
 * series named by year each hold one value for the same five country categories. The design-chart
 * style class is added last so stylesheets can target it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import javafx.scene.chart.BarChart;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

/**
 * The constructor uses raw XYChart.Series and XYChart.Data types, so rawtypes and unchecked
 * warnings are suppressed for the class.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class impl_Chart extends BarChart<String, Number>
{
	// Category keys shared by all three series, so the bars for one country are grouped in the
	// same category.
	static final String austria = "Austria";
    static final String brazil = "Brazil";
    static final String france = "France";
    static final String italy = "Italy";
    static final String usa = "USA";

	public impl_Chart()
	{
		super(new CategoryAxis(), new NumberAxis());
	    // Because super(...) must come first, the axes created in its arguments are read back here
	    // and cast in order to set their labels.
	    CategoryAxis xAxis = (CategoryAxis)this.getXAxis();
        NumberAxis yAxis = (NumberAxis)this.getYAxis();
        this.setTitle("Country Summary");
        xAxis.setLabel("Country");        
        yAxis.setLabel("Value");

        XYChart.Series series1 = new XYChart.Series();
        series1.setName("2003");
        series1.getData().add(new XYChart.Data(austria, 25601.34));
        series1.getData().add(new XYChart.Data(brazil, 20148.82));
        series1.getData().add(new XYChart.Data(france, 10000));
        series1.getData().add(new XYChart.Data(italy, 35407.15));
        series1.getData().add(new XYChart.Data(usa, 12000));        

        XYChart.Series series2 = new XYChart.Series();
        series2.setName("2004");
        series2.getData().add(new XYChart.Data(austria, 57401.85));
        series2.getData().add(new XYChart.Data(brazil, 41941.19));
        series2.getData().add(new XYChart.Data(france, 45263.37));
        series2.getData().add(new XYChart.Data(italy, 117320.16));
        series2.getData().add(new XYChart.Data(usa, 14845.27));        

        XYChart.Series series3 = new XYChart.Series();
        series3.setName("2005");
        series3.getData().add(new XYChart.Data(austria, 45000.65));
        series3.getData().add(new XYChart.Data(brazil, 44835.76));
        series3.getData().add(new XYChart.Data(france, 18722.18));
        series3.getData().add(new XYChart.Data(italy, 17557.31));
        series3.getData().add(new XYChart.Data(usa, 92633.68));        

        this.getData().addAll(series1, series2, series3);
        
		getStyleClass().add("design-chart");
	}
	
}
