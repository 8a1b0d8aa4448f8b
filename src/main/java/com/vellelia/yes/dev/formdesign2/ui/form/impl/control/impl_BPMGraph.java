/*
 * Shows a localized caption from the string table in dark gray, centered in a fixed 50 by 30 box;
 * its preferred width is that box width.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class impl_BPMGraph extends Pane
{
	private Label label = null;
	private double labelWidth = 50;
	private double labelHeight = 30;
	public impl_BPMGraph()
	{
		label = new Label(StringTable.getString("Form", "BPMGraph"));
		label.setTextFill(Color.DARKGRAY);
		getChildren().add(label);
	}
	@Override
	protected void layoutChildren()
	{
		double w = this.getWidth();
		double h = this.getHeight();
		// Centers the fixed box: in a 200 by 100 pane the label sits at (75, 35).
		double xx = (w - labelWidth) / 2;
		double yy = (h - labelHeight) / 2;
		label.resizeRelocate(xx, yy, labelWidth, labelHeight);
	}
	@Override
	protected double computePrefWidth(double width)
	{
		return labelWidth;
	}
}
