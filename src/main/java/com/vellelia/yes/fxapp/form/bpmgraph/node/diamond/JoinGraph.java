/*
 * Parallel join node with the same plus mark as ForkGraph, so on screen the two look alike.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.diamond;

/**
 * Parallel join: a diamond marked +.
 */
public class JoinGraph extends DiamondElement {

	public JoinGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected String getMark() {
		return "+";
	}
}
