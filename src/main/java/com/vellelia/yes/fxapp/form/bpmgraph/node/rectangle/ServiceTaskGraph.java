/*
 * Rectangle node drawn with the "ServiceTask" icon at the default top-left spot.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

public class ServiceTaskGraph extends RectangleElement{

	public ServiceTaskGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	protected String getImageName() {
		return "ServiceTask";
	}
}
