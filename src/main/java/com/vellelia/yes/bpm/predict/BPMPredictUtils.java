package com.vellelia.yes.bpm.predict;

import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.model.BPMNodeModel;
import com.vellelia.yes.bpm.model.BPMProcessModel;
import com.vellelia.yes.bpm.predict.participator.PPUtil;
import com.vellelia.yes.gop.bpm.participator.delegate.ParticipatorData;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaParticipatorCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Predicts where a process run can still go.
 */
public class BPMPredictUtils {

	/**
	 * Walks the model forward from the nodes the run stands on (the begin node when none is given)
	 * along every next node, each node once; a step the path has taken may be taken again (a
	 * return). With facts, the participators of each reached node that has participators are worked out on the
	 * context (its document) as the engine would, delegations included.
	 */
	public static BPMPredictResult predict(DefaultContext context, BPMProcessModel model, List<Integer> lastNodes,
			boolean withFacts, TransBPMPath path) throws Throwable {
		BPMPredictResult result = new BPMPredictResult();
		// The meta process is loaded only when facts are wanted; without it only nodes and
		// transitions are predicted.
		MetaProcess process = withFacts ? context.getVE().getMetaFactory().getProcessDefinationBy(model.getKey(), model.getVersion()) : null;
		List<Integer> passed = new ArrayList<Integer>();
		LinkedList<Integer> queue = new LinkedList<Integer>();
		// A null or empty lastNodes starts from the begin node.
		if (lastNodes != null && !lastNodes.isEmpty()) {
			queue.addAll(lastNodes);
		} else {
			queue.add(model.getBeginNodeID());
		}
		// Start nodes count as passed, so they are never reported as predicted nodes, though
		// transitions into them are.
		passed.addAll(queue);
		while (!queue.isEmpty()) {
			int nodeID = queue.removeFirst();
			BPMNodeModel node = model.getNode(nodeID);
			// Unknown IDs and nodes without next nodes end this branch.
			if (node == null || node.getNextNodeIDs() == null) {
				continue;
			}
			for (Integer nextID : node.getNextNodeIDs()) {
				// Recorded before the visited check, so a flow back into a reached node (a return)
				// still appears as a transition.
				result.addTransition(nodeID, nextID);
				if (passed.contains(nextID)) {
					continue;
				}
				// Breadth-first, and a node is reported at its first reach. Example: start 1 with
				// flows 1→2, 1→3, 2→4 gives nodes [2, 3, 4].
				passed.add(nextID);
				result.addNode(nextID);
				if (process != null) {
					MetaNode metaNode = process.getNodeByID(nextID);
					// Only user tasks, states and state actions carry participators; other nodes
					// get no entry.
					MetaParticipatorCollection collection = participators(metaNode);
					if (collection != null) {
						// An empty list is stored when the collection resolves to no operators.
						List<Long> operatorIDs = new ArrayList<Long>();
						for (ParticipatorData data : PPUtil.calculateParticpator(collection, context, process, metaNode)) {
							operatorIDs.add(data.getOperatorID());
						}
						result.setParticators(nextID, operatorIDs);
					}
				}
				queue.add(nextID);
			}
		}
		return result;
	}

	/**
	 * Null for other node types and for a null node, since instanceof is false for null.
	 */
	private static MetaParticipatorCollection participators(MetaNode node) {
		if (node instanceof MetaUserTask) {
			return ((MetaUserTask) node).getParticipatorCollection();
		} else if (node instanceof MetaState) {
			return ((MetaState) node).getParticipatorCollection();
		} else if (node instanceof MetaStateAction) {
			return ((MetaStateAction) node).getParticipatorCollection();
		}
		return null;
	}
}
