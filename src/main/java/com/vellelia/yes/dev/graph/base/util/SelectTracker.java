/*
 * A group that remembers which node it overlays, so overlays can be found and removed by node
 * identity.
 */
package com.vellelia.yes.dev.graph.base.util;

import javafx.scene.Group;
import javafx.scene.Node;

/**
 * 选择跟踪类
 * 
 * 
 *
 */
public class SelectTracker extends Group {
	
	private Node node = null;
	
	/**
	 * @param node 被跟踪的节点
	 */
	public SelectTracker(Node node) {
		this.node = node;
	}

	public Node getNode() {
		return node;
	}

}
