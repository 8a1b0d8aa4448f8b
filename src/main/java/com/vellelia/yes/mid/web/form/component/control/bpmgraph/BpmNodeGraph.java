package com.vellelia.yes.mid.web.form.component.control.bpmgraph;

/**
 * A node of the web client's process graph: the mobile tree's node graph.
 */
public class BpmNodeGraph extends com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.BpmNodeGraph {

	/**
	 * Passes all five values unchanged to the mobile node graph.
	 */
	public BpmNodeGraph(int nodeType, int x, int y, int width, int height) {
		super(nodeType, x, y, width, height);
	}
}
