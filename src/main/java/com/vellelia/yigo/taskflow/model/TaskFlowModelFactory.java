/*
 * Builds the model in two passes over the metadata nodes. The first pass makes and registers a
 * model node for each metadata node, and the second links each node to the targets of its
 * transitions. Linking waits for the second pass so that a transition may name a node that comes
 * later in the collection. Task and compensation nodes become TaskNode, state nodes become
 * StateNode, and every other node becomes a FlowNode.
 */
package com.vellelia.yigo.taskflow.model;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yes.meta.persist.dom.taskflow.NodeType;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;
import com.vellelia.yigo.meta.taskflow.node.MetaCompensation;
import com.vellelia.yigo.meta.taskflow.node.MetaInputParas;
import com.vellelia.yigo.meta.taskflow.node.MetaNodeCollection;
import com.vellelia.yigo.meta.taskflow.node.MetaPara;
import com.vellelia.yigo.meta.taskflow.node.MetaTask;

/**
 * Builds the model of a task flow definition: one node for each node of the metadata, linked to
 * the targets of its sequence flows. The input parameters of the flow are given to its task nodes.
 */
public class TaskFlowModelFactory {

	private static TaskFlowModelFactory instance = null;

	protected TaskFlowModelFactory() {
	}

	public static TaskFlowModelFactory getInstance() {
		if (instance == null) {
			instance = new TaskFlowModelFactory();
		}
		return instance;
	}

	public TaskFlowModel create(MetaTaskFlow meta) throws Throwable {
		String flowKey = meta.getKey();
		TaskFlowModel model = new TaskFlowModel(flowKey);
		// A missing parameter section gives an empty list, so task nodes never get null
		// definitions.
		List<InputParaDef> paras = createInputParas(meta.getInputParas());
		MetaNodeCollection metaNodes = meta.getNodeCollection();
		// Without a node collection the model has no nodes and a null start.
		if (metaNodes == null) {
			return model;
		}
		for (MetaNode metaNode : metaNodes) {
			AbstractNode node = createNode(flowKey, metaNode);
			// Every task and state node gets the same list object, not a copy.
			if (node instanceof AbstractTaskNode) {
				node.setInputParasDef(paras);
			}
			model.addNode(node);
		}
		for (MetaNode metaNode : metaNodes) {
			// When two metadata nodes share a key, the transitions of both end up on the node
			// added last.
			AbstractNode node = model.getNode(metaNode.getKey());
			MetaTransitionCollection transitions = metaNode.getTransitionCollection();
			if (transitions == null) {
				continue;
			}
			for (MetaTransition transition : transitions) {
				AbstractNode target = model.getNode(transition.getTargetNodeKey());
				// A transition whose target key names no node of this flow is dropped.
				if (target != null) {
					// addPostNode files COMPENSATION targets under the failure branch and any
					// other target under the normal one.
					node.addPostNode(target);
				}
			}
		}
		return model;
	}

	private AbstractNode createNode(String flowKey, MetaNode metaNode) {
		String key = metaNode.getKey();
		if (metaNode instanceof MetaTask) {
			MetaTask task = (MetaTask) metaNode;
			return new TaskNode(flowKey, key, NodeType.TASK, task.getTaskName(), task.getImpl());
		}
		if (metaNode instanceof MetaCompensation) {
			MetaCompensation task = (MetaCompensation) metaNode;
			// A compensation node is a TaskNode too, told apart only by its type code.
			return new TaskNode(flowKey, key, NodeType.COMPENSATION, task.getTaskName(), task.getImpl());
		}
		if (metaNode instanceof MetaState) {
			return new StateNode(flowKey, key, ((MetaState) metaNode).getStatus());
		}
		// MetaJoin is the BPM join, whose own node type code is not the task flow's
		int type = metaNode instanceof MetaJoin ? NodeType.JOIN : metaNode.getNodeType();
		return new FlowNode(flowKey, key, type);
	}

	private List<InputParaDef> createInputParas(MetaInputParas metaParas) {
		List<InputParaDef> list = new ArrayList<InputParaDef>();
		if (metaParas != null) {
			for (MetaPara para : metaParas) {
				list.add(new InputParaDef(para.getKey(), para.getType(), para.getValue()));
			}
		}
		return list;
	}
}
