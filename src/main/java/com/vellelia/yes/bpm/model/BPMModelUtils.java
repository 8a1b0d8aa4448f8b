/*
 * Converts process metadata into a lighter process model: each node is turned into a node model,
 * added by ID, and the begin node's ID is recorded. Node conversion sets the node's type from its
 * numeric type code and gathers the target IDs of its outgoing sequence flows. A MetaMessageSend
 * with type code 25 gets no successor list.
 */
package com.vellelia.yes.bpm.model;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaMessageSend;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BPMModelUtils {
	/**
	 * If several begin nodes exist, the last one iterated wins; if there are none, beginNodeID
	 * keeps its default of 0.
	 */
	public static BPMProcessModel newBPMProcessModel(MetaProcess process) {
		BPMProcessModel model = new BPMProcessModel();
		model.setKey(process.getKey());
		model.setVersion(process.getVersion());
		Iterator<MetaNode> nodeItr = process.iterator();
		while(nodeItr.hasNext()) {
			MetaNode n = nodeItr.next();
			BPMNodeModel m = newBPMNodeModel(n);
			model.addNode(m);
			if (n instanceof MetaBegin) {
				model.setBeginNodeID(m.getID());
			}
		}
		
		return model;
	}
	
	public static BPMNodeModel newBPMNodeModel(MetaNode node) {
		BPMNodeModel model = new BPMNodeModel();
		model.setID(node.getID());
		model.setKey(node.getKey());
		
		// The default 0 equals BPMNodeModelType.DIRECT, so any type code not listed below yields a
		// direct node.
		int type = 0;
		List<Integer> messageIDs = null;
		switch (node.getNodeType()) {
		// node types treated as interfering nodes
		case 2:
		case 3:
		case 4:
		case 5:
		case 8:
		case 10:
		case 14:
		case 16:
		case 19:
		case 20:
		case 21:
		case 22:
		case 27:
			type = BPMNodeModelType.INTERFERE;
			break;
		// message send node: its transitions are not collected
		case 25:
			// Only here does messageIDs become non-null, which skips successor collection below; a
			// type-25 node of another class still has its transitions collected.
			if (node instanceof MetaMessageSend) {
				MetaMessageSend msg = (MetaMessageSend)node;
				messageIDs = new ArrayList<Integer>();
				messageIDs.add(msg.getID());
			}
			break;
		}
		
		model.setType(type);
		
		MetaTransitionCollection tc;
		// The assignment inside the condition means the transition collection is fetched only when
		// no message list was built.
		if (messageIDs == null && (tc = node.getTransitionCollection()) != null) {
			List<Integer> nextNodeIDs = new ArrayList<Integer>();
			Iterator<MetaTransition> trItr = tc.iterator();
			while (trItr.hasNext()) {
				MetaTransition tr = trItr.next();
				// Only sequence flows with a non-null target contribute; other transition kinds
				// are ignored, and duplicate targets are kept.
				if (tr instanceof MetaSequenceFlow) {
					MetaSequenceFlow flow = (MetaSequenceFlow)tr;
					MetaNode targetNode = flow.getTargetNode();
					if (targetNode != null) {
						nextNodeIDs.add(targetNode.getID());
					}
				}
			}
			
			// An empty list is never stored, so nodes without successors keep whatever next-node
			// value BPMNodeModel starts with.
			if (!nextNodeIDs.isEmpty()) {
				model.setNextNodeIDs(nextNodeIDs);
			}
		}
		
		return model;
	}
}
