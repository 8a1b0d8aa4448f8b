/*
 * Start node, a circle drawn with a 1-pixel outline, the thinnest of the round nodes.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.circle;

/**
 * Start node: a thin circle.
 */
public class BeginGraph extends CircleElement {

	public BeginGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected double getStrokeWidth() {
		return 1;
	}
}
