/*
 * Draws an exclusive gateway node: DiamondElement does the drawing and getMark supplies the letter
 * X.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.diamond;

/**
 * Exclusive fork: a diamond marked X.
 */
public class ExclusiveForkGraph extends DiamondElement {

	public ExclusiveForkGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected String getMark() {
		return "X";
	}
}
