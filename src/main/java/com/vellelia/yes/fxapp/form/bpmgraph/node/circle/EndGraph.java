/*
 * End node, a circle drawn with a 3-pixel outline, thicker than start and state nodes.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.circle;

/**
 * End node: a thick circle.
 */
public class EndGraph extends CircleElement {

	public EndGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected double getStrokeWidth() {
		return 3;
	}
}
