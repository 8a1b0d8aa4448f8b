/*
 * Rectangle node drawn with the "ManualTask" icon at the default top-left spot.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

public class ManualTaskGraph extends RectangleElement{

	public ManualTaskGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	protected String getImageName() {
		return "ManualTask";
	}
}
