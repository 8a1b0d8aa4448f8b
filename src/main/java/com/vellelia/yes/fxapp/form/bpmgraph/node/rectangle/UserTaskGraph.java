/*
 * Rectangle node drawn with the "UserTask" icon at the default top-left spot.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.node.rectangle;

/**
 * 矩形节点图形
 * 
 *
 */
public class UserTaskGraph extends RectangleElement{

	public UserTaskGraph(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	@Override
	protected String getImageName() {
		return "UserTask";
	}

}
