/*
 * Rectangle node drawn with the "Audit" icon at the default top-left spot.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

public class AuditGraph extends RectangleElement{

	public AuditGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	protected String getImageName() {
		return "Audit";
	}
}
