/*
 * Finds the graph pane handler that contains a node by walking up its parent chain.
 */
package com.vellelia.yes.dev.graph.base.util;

import com.vellelia.yes.dev.graph.base.IGraphPaneHandler;

import javafx.scene.Node;

public class UIUtil {
	
	/**
	 * 沿父节点向上查找画布处理器
	 * 
	 * @param node
	 * @return
	 */
	public static IGraphPaneHandler findPaneHanlder(Node node) {
		Node parent = node;
		
		// The node itself is checked first; a null or detached node with no such ancestor yields
		// null.
		for (; parent != null; parent = parent.getParent()) {
			if (parent instanceof IGraphPaneHandler) {
				break;
			}
		}
		
		if (parent == null) {
			return null;
		}
		
		return (IGraphPaneHandler) parent;
	}

}
