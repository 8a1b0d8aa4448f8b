package com.vellelia.yes.fxapp.form.bpmgraph.node.circle;

/**
 * State node: a circle of middle outline.
 */
public class StateGraph extends CircleElement {

	public StateGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected double getStrokeWidth() {
		// Outline widths of the round nodes: begin 1, state 2, end 3, branch end 4.
		return 2;
	}
}
