package com.vellelia.yigo.taskflow.model;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;

/**
 * Base of the model nodes: key, type, the key of the flow, the input parameter definitions and
 * the following nodes, kept apart by whether they are compensation nodes.
 */
public abstract class AbstractNode implements INode {

	private String key = null;

	private int type = -1;

	private String taskFlowKey = null;

	/**
	 * Null until setInputParasDef; TaskFlowModelFactory sets it only on task nodes, so other nodes
	 * keep null.
	 */
	private List<InputParaDef> inputParasDef = null;

	private List<INode> postNodes = new ArrayList<INode>();

	private List<INode> failPostNodes = new ArrayList<INode>();

	public AbstractNode(String taskFlowKey, String key, int type) {
		this.taskFlowKey = taskFlowKey;
		this.key = key;
		this.type = type;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public int getType() {
		return type;
	}

	public String getTaskFlowKey() {
		return taskFlowKey;
	}

	public List<InputParaDef> getInputParasDef() {
		return inputParasDef;
	}

	public void setInputParasDef(List<InputParaDef> inputParasDef) {
		this.inputParasDef = inputParasDef;
	}

	public void addPostNode(INode node) {
		// Compensation targets go to the failure list and all others to the normal list, so one
		// node can have both ways out.
		if (node.getType() == NodeType.COMPENSATION) {
			failPostNodes.add(node);
		} else {
			postNodes.add(node);
		}
	}

	@Override
	public List<INode> getPostNodes(boolean fail) {
		// The returned lists are the node's own, not copies.
		return fail ? failPostNodes : postNodes;
	}
}
