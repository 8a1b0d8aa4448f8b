package com.vellelia.yigo.taskflow.model;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;

/**
 * A state node: its task sets the document to the named status.
 */
public class StateNode extends AbstractTaskNode {

	private String status = null;

	public StateNode(String taskFlowKey, String key, String status) {
		// No task name or impl; the node is defined by its status.
		super(taskFlowKey, key, NodeType.STATE, null, null);
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
