/*
 * Builds and holds the assistance nodes declared on a user task, indexed both by numeric ID and by
 * key. The constructor wraps each declared node in an audit, countersign or user-task class
 * according to its node type and attaches its interpreter proxy. Later calls look nodes up by ID
 * or key, launch tasks through the Assistance interface, or create node data for every node.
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
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.HashMap;
import java.util.Iterator;

public class AssistanceNodeSet implements Iterable<ExecNode> {

	private HashMap<Integer,ExecNode> nodeIDMap = new HashMap<Integer,ExecNode>();

    private HashMap<String,ExecNode> nodeKeyMap = new HashMap<String,ExecNode>();
	
	public AssistanceNodeSet(VirtualInstance instance, MetaUserTask userTask, NodeFactoryProxy factoryProxy) throws BPMError{
		for(Iterator<?> iterator = userTask.getAssistanceCollection().iterator(); iterator.hasNext();){
			MetaNode node = (MetaNode) iterator.next();
			ExecNode execNode = this.createNode(instance, node, factoryProxy);
			execNode.setInterprterNode(factoryProxy.getProxyNode(execNode, instance));
			// A later node with the same ID or key replaces the earlier one in that map, so the
			// two maps can then differ.
			nodeIDMap.put(node.getID(), execNode);
			nodeKeyMap.put(node.getKey(), execNode);
		}
	}
	
	public void checkAndCreateNodeData(IDBManager dbManager) throws Throwable{
		for(ExecNode node : nodeKeyMap.values()){
			node.checkAndCreateNodeData(dbManager);
		}
	}
	
	public void launchTask(BPMContext bpmContext, String nodeKey, PPObject troupe) throws Throwable{
		// The key must belong to an assistance node: an unknown key gives null, and the call then
		// fails with a NullPointerException.
		Assistance assistance = (Assistance) nodeKeyMap.get(nodeKey);
		assistance.launchTaskBy(bpmContext, troupe);
	}
	
	public ExecNode getNodeByID(int nodeID){
		return nodeIDMap.get(nodeID);
	}
	
	public ExecNode getNodeByKey(String nodeKey){
		return nodeKeyMap.get(nodeKey);
	}

	private ExecNode createNode(VirtualInstance instance, MetaNode node, NodeFactoryProxy factoryProxy) throws BPMError {
		// Only types 2, 3 and 4 are supported; any other type throws a BPMError with code 1 that
		// carries the node type.
		switch(node.getNodeType()){
		case 3:
			return new AssistanceAudit(instance, node, factoryProxy);
		case 4:
			return new AssistanceCountersign(instance, node, factoryProxy);
		case 2:
			return new AssistanceUserTask(instance, node, factoryProxy);
		default:
			throw BPMError.getBPMError(null, 1, new Object[]{node.getNodeType()});
		}
	}

	@Override
	public Iterator<ExecNode> iterator() {
		// Iteration follows the ID map, whose HashMap order is unspecified.
		return nodeIDMap.values().iterator();
	}
}
