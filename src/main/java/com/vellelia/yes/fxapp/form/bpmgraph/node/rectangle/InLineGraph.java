/*
 * Rectangle node with the "InLine" icon moved to the bottom centre, 8 left of the midline and 15
 * above the bottom edge.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

public class InLineGraph extends RectangleElement{

	public InLineGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	protected String getImageName() {
		return "InLine";
	}

	protected double getImageX() {
		return x + width/2 -8;
	}

	protected double getImageY() {
		return y + height-15;
	}
}
