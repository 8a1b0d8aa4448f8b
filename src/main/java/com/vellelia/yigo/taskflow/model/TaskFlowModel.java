/*
 * Holds one task flow's nodes by key, and its start node, which is recorded as nodes are added.
 */
package com.vellelia.yigo.taskflow.model;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;

/**
 * The nodes of a task flow by key, and its start node.
 */
public class TaskFlowModel {

	private String key = null;

	private Map<String, AbstractNode> nodes = new HashMap<String, AbstractNode>();

	private AbstractNode start = null;

	public TaskFlowModel(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * A repeated key replaces the earlier node, and the last START node added becomes the start.
	 */
	public void addNode(AbstractNode node) {
		nodes.put(node.getKey(), node);
		if (node.getType() == NodeType.START) {
			start = node;
		}
	}

	public AbstractNode getNode(String key) {
		return nodes.get(key);
	}

	/**
	 * Null when no START node was added.
	 */
	public AbstractNode getStart() {
		return start;
	}
}
