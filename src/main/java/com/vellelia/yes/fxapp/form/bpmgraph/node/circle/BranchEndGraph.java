package com.vellelia.yes.fxapp.form.bpmgraph.node.circle;

/**
 * End of a branch: the thickest circle.
 */
public class BranchEndGraph extends CircleElement {

	public BranchEndGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected double getStrokeWidth() {
		// Outline widths of the round nodes: begin 1, state 2, end 3, branch end 4.
		return 4;
	}
}
