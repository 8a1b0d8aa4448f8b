/*
 * Complex join gateway, drawn as a diamond with an asterisk in its middle.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.diamond;

/**
 * Complex join: a diamond marked *.
 */
public class ComplexJoinGraph extends DiamondElement {

	public ComplexJoinGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected String getMark() {
		return "*";
	}
}
