package com.vellelia.yigo.taskflow.model;

/**
 * A node that runs no task: start, end, fork or join.
 */
public class FlowNode extends AbstractNode {

	/**
	 * type tells the kind; the factory gives a MetaJoin NodeType.JOIN.
	 */
	public FlowNode(String taskFlowKey, String key, int type) {
		super(taskFlowKey, key, type);
	}
}
