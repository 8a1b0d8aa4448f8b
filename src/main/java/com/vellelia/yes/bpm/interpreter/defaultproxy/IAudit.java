/*
 * Picks the outgoing flows of an audit node from the node's stored result and the BPM context.
 * Operation type 2 replays the transits of the updating workitem, and operation type 1 with a
 * positive back site jumps to that node. A result of 0 may redirect to an earlier node or to a
 * configured deny node. A target found this way becomes a single virtual flow; otherwise every
 * sequence flow whose condition evaluates equal to the result is enabled.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.flow.ExecSequenceFlow;
import com.vellelia.yes.bpm.engine.flow.ExecVirtualFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecAudit;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

import java.util.ArrayList;
import java.util.List;

public class IAudit implements INode {
	private ExecAudit node;
	private MetaAudit metaNode;
	private VirtualInstance instance;

	public IAudit(ExecAudit node, VirtualInstance instance) {
		this.node = node;
		this.instance = instance;
		this.metaNode = (MetaAudit) node.getNodeModel();
	}

	public boolean changeTransitions() {
		return true;
	}

	@Override
	public ArrayList<IFlow> getEnableTransitions(BPMContext context) throws Throwable {
		ArrayList<IFlow> eables = new ArrayList<IFlow>();
		int auditValue = this.instance.getInstanceData().getNode().getNodeData(this.node.getID()).getResult();
		ExecNode toNode = null;
		if (context.getOperationType() == 2) {
			Workitem workitem = context.getUpdateWorkitem();
			if (workitem != null) {
				// Builds one virtual flow per transit, each carrying its transit data; with no
				// updating workitem the empty list is returned.
				for (TransitData transitData : workitem.getTransits().values()) {
					int toID = transitData.getNodeID();
					ExecNode node = this.instance.getNodeByID(toID);
					ExecVirtualFlow virtualFlow = new ExecVirtualFlow(this.instance, node);
					virtualFlow.setTransitData(transitData);
					eables.add(virtualFlow);
				}
			}
			return eables;

		} else if ((context.getOperationType() == 1)
				&& (context.getBackSite() > 0)) {
			toNode = this.instance.getNodeByID(context.getBackSite());
			// The back target is checked and locked before the flow to it is built.
			WorkitemUtil.checkAndLock(context, toNode);
		} else if (auditValue == 0) {
			// Either deny option sets operation type 1 on entry. transitTo gets this node's meta
			// ID once the last-node walk finds a node, or at once when a deny key is used.
			if (metaNode.isDenyToLastNode()) {
				context.setOperationType(1);
				Long workItemID = context.getUpdateWorkitem().getWorkItemID();
				RWorkitemInfo workitemInfo = this.instance.getInstanceData().getWorkitemInfo()
						.getWorkitemInfo(workItemID);
				// walk up the parent workitems to the nearest one on another node
				workitemInfo = this.instance.getInstanceData().getWorkitemInfo()
						.getWorkitemInfo(workitemInfo.getParentWorkitemID());
				while (workitemInfo != null) {
					if (workitemInfo.getNodeID() != this.node.getID()) {
						toNode = this.instance.getNodeByID(workitemInfo.getNodeID());
						context.setTransitTo(metaNode.getID());
						break;
					}
					workitemInfo = this.instance.getInstanceData().getWorkitemInfo()
							.getWorkitemInfo(workitemInfo.getParentWorkitemID());
				}
				if (toNode == null) {
					// No parent lies on another node, so an empty list is returned with operation
					// type 1 already set on the context.
					return eables;
				}
			} else if ((metaNode.getDenyNodeKey() != null) && (metaNode.getDenyNodeKey().length() > 0)) {
				context.setOperationType(1);
				context.setTransitTo(metaNode.getID());
				toNode = this.instance.getNodeByKey(metaNode.getDenyNodeKey());
			}
		}

		// toNode is still null when no earlier branch chose a target, such as a result of 0 with
		// neither deny option configured.
		if (toNode != null) {
			eables.add(new ExecVirtualFlow(this.instance, toNode));
		} else {

			Integer value = auditValue;
			List<IFlow> outgoingEdges = this.node.getTransitionList();
			IFlow edge;
			for (IFlow e : outgoingEdges) {
				edge = e;
				if (edge instanceof ExecSequenceFlow) {

					ExecSequenceFlow executionEdge = (ExecSequenceFlow) edge;
					Object compareObj = context.getMidParser().eval(0, executionEdge.getSequenceFlow().getCondition(),
							null, null);

					// The condition value is passed first, so its type drives conversion of the
					// audit result; every matching flow is kept.
					if (equals(compareObj, value)) {
						eables.add(edge);
					}
				}
			}
		}
		return eables;
	}

	/**
	 * An overload, not Object.equals. A null obj matches only a null oand; otherwise obj is
	 * converted to the type BaseTypeUtil reports for oand, and a non-positive type or a failed
	 * conversion means no match.
	 */
	public boolean equals(Object oand, Object obj) {
		if (obj == null) {
			if (oand == null) {
				return true;
			} else {
				return false;
			}
		}

		Integer type = BaseTypeUtil.getType(oand);
		if (type.intValue() > 0) {
			try {
				return TypeConvertor.toJavaType(type, obj).equals(oand);
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

}
