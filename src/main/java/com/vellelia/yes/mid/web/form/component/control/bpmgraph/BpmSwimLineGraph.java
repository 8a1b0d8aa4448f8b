package com.vellelia.yes.mid.web.form.component.control.bpmgraph;

/**
 * A swim lane of the web client's process graph: the mobile tree's swim lane graph.
 */
public class BpmSwimLineGraph extends com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.BpmSwimLineGraph {

	/**
	 * Passes all four values unchanged to the mobile swim lane graph.
	 */
	public BpmSwimLineGraph(int x, int y, int width, int height) {
		super(x, y, width, height);
	}
}
