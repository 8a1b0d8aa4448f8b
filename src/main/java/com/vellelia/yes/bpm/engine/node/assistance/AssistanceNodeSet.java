/*
 * Holds the assistance nodes of a user task, built once from the task's assistance collection and
 * indexed by both node ID and node key. Node types 2, 3 and 4 become an assistance user task,
 * audit and countersign node respectively; any other type makes construction fail with a BPMError.
 * Callers can look a node up by ID or key, create node data for all nodes, iterate them, or launch
 * a task on one node by key.
 */
package com.vellelia.yes.bpm.engine.node.assistance;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.meta.transform.PPObject;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import java.util.HashMap;
import java.util.Iterator;

public class AssistanceNodeSet implements Iterable<ExecNode> {

	/**
	 * Both maps hold the same node objects; a later node with a duplicate ID or key replaces the
	 * earlier entry in that map only.
	 */
	private HashMap<Integer, ExecNode> nodeIDMap = new HashMap<Integer, ExecNode>();

	private HashMap<String, ExecNode> nodeKeyMap = new HashMap<String, ExecNode>();

	public AssistanceNodeSet(VirtualInstance instance, MetaUserTask mTask, NodeFactoryProxy factoryProxy) throws BPMError {
		ExecNode node = null;
		for (Iterator<MetaNode> iter = mTask.getAssistanceCollection().iterator(); iter.hasNext();) {
			MetaNode mNode = iter.next();
			node = createNode(instance, mNode, factoryProxy);
			// Each node receives its interpreter node from the factory proxy right after creation,
			// before it is indexed.
			node.setInterprterNode(factoryProxy.getProxyNode(node, instance));
			this.nodeIDMap.put(mNode.getID(), node);
			this.nodeKeyMap.put(mNode.getKey(), node);
		}
	}

	/**
	 * Walks the key map, so a node displaced there by a duplicate key is not visited even if the
	 * ID map still holds it.
	 */
	public void checkAndCreateNodeData() {
		for (ExecNode node : this.nodeKeyMap.values()) {
			node.checkAndCreateNodeData();
		}
	}

	/**
	 * Every node built by createNode implements Assistance, so the cast holds; an unknown key
	 * makes get return null, and the call then throws NullPointerException.
	 */
	public void launchTask(BPMContext context, String assistanceKey, PPObject po) throws Throwable {
		((Assistance) this.nodeKeyMap.get(assistanceKey)).launchTaskBy(context, po);
	}

	public ExecNode getNodeByID(int nodeID) {
		return this.nodeIDMap.get(nodeID);
	}

	public ExecNode getNodeByKey(String nodeKey) {
		return this.nodeKeyMap.get(nodeKey);
	}

	private ExecNode createNode(VirtualInstance instance, MetaNode mNode, NodeFactoryProxy factoryProxy) throws BPMError {
		int NodeType = mNode.getNodeType();
		switch (NodeType) {
		case 2:
			return new AssistanceUserTask(instance, mNode, factoryProxy);
		case 3:
			return new AssistanceAudit(instance, mNode, factoryProxy);
		case 4:
			return new AssistanceCountersign(instance, mNode, factoryProxy);
		default:
			// Error code 1, with the unsupported node type as its argument.
			throw BPMError.getBPMError(null, 1,
					new Object[] { Integer.valueOf(mNode.getNodeType()) });
		}
	}

	@Override
	public Iterator<ExecNode> iterator() {
		// Iterates the ID map, so the order follows the HashMap, not the order of the assistance
		// collection.
		return this.nodeIDMap.values().iterator();
	}

}
