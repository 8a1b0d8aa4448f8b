/*
 * Rectangle node that uses the same "UserTask" icon file as the user task node.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

public class CountersignGraph extends RectangleElement{

	public CountersignGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	protected String getImageName() {
		return "UserTask";
	}

}
