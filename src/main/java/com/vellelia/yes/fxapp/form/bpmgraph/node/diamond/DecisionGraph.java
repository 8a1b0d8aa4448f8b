/*
 * Decision gateway, drawn as a diamond whose empty mark leaves its middle blank.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.diamond;

/**
 * Decision gateway: a plain diamond.
 */
public class DecisionGraph extends DiamondElement {

	public DecisionGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected String getMark() {
		return "";
	}
}
