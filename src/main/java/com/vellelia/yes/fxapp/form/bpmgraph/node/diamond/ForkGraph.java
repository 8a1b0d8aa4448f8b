/*
 * Parallel fork node: reuses DiamondElement's drawing and supplies only the plus mark through
 * getMark.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.diamond;

/**
 * Parallel fork: a diamond marked +.
 */
public class ForkGraph extends DiamondElement {

	public ForkGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected String getMark() {
		return "+";
	}
}
