/*
 * Hook that sort calls on each node as soon as it is emitted in order.
 */
package com.vellelia.yes.common.directgraph;

public interface IGraphCallback<T extends IGraphNodeContent> {
	public void process(GraphNode<T> node);
}
