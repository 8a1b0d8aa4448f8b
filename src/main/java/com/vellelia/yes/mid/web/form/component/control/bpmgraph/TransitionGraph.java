package com.vellelia.yes.mid.web.form.component.control.bpmgraph;

/**
 * A transition of the web client's process graph: the mobile tree's transition graph.
 */
public class TransitionGraph extends com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.TransitionGraph {

	public TransitionGraph(String sourceNode, String targetNode, int lineStyle, String tag) {
		super(sourceNode, targetNode, lineStyle, tag);
	}
}
