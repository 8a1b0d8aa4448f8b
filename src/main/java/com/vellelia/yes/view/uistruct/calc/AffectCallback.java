/*
 * Adapts a CalcTreeBuilder to IGraphCallback, so every GraphNode passed to process is forwarded
 * unchanged to that builder's buildAffect method.
 */
package com.vellelia.yes.view.uistruct.calc;

import com.vellelia.yes.common.directgraph.GraphNode;
import com.vellelia.yes.common.directgraph.IGraphCallback;

final class AffectCallback implements IGraphCallback<CalcDepGraphNode> {
	private CalcTreeBuilder builder = null;

	AffectCallback(CalcTreeBuilder builder) {
		this.builder = builder;
	}

	@Override
	public final void process(GraphNode<CalcDepGraphNode> node) {
		this.builder.buildAffect(node);
	}
}
