/*
 * Callback that is handed one graph node, whose content type is fixed by the type parameter.
 */
package com.vellelia.yes.view.uistruct;

import com.vellelia.yes.common.directgraph.GraphNode;
import com.vellelia.yes.common.directgraph.IGraphNodeContent;

public interface IAffectListener<T extends IGraphNodeContent> {
	
	/**
	 * 处理节点
	 */
	public void process(GraphNode<T> node);
	
}
