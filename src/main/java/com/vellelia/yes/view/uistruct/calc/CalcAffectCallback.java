package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.common.directgraph.GraphNode;
import com.vellelia.yes.common.directgraph.IGraphCallback;

final class CalcAffectCallback implements IGraphCallback<CalcDepGraphNode> {

	private CalcTreeBuilder builder;

	CalcAffectCallback(final CalcTreeBuilder calcTreeBuilder) {
		this.builder = calcTreeBuilder;
	}

	/**
	 * Each node the graph sort visits is passed on to buildAffect.
	 */
	@Override
	public final void process(final GraphNode<CalcDepGraphNode> graphNode) {
		this.builder.buildAffect(graphNode);
	}
}
