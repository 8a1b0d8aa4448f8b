/*
 * Picks the outgoing flows of a countersign node. Operation type 1 goes to the context's back site
 * node when one is found, and operation type 2 replays the updating workitem's transits as virtual
 * flows. In all other cases, every sequence flow whose condition evaluates equal to the node's
 * stored countersign result is enabled.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.flow.ExecSequenceFlow;
import com.vellelia.yes.bpm.engine.flow.ExecVirtualFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ICountersign implements INode {
	private ExecCountersign node;
	private VirtualInstance instance;

	public ICountersign(ExecCountersign node, VirtualInstance instance) {
		this.node = node;
		this.instance = instance;
	}

	public boolean changeTransitions() {
		return true;
	}

	@Override
	public ArrayList<IFlow> getEnableTransitions(BPMContext context) throws Throwable {
		ArrayList<IFlow> eables = new ArrayList<IFlow>();
		int countersign = this.instance.getInstanceData().getNode().getNodeData(this.node.getID()).getResult();
		if (context.getOperationType() == 1) {
			// Any back site value is looked up; when no node is found, control falls through to
			// condition matching instead of returning.
			ExecNode toNode = this.instance.getNodeByID(context.getBackSite());
			if (toNode != null) {
				eables.add(new ExecVirtualFlow(this.instance, toNode));
				return eables;
			}
		} else if (context.getOperationType() == 2) {
			Workitem workitem = context.getUpdateWorkitem();
			if (workitem != null) {
				// Builds one virtual flow per transit, each carrying its transit data; without an
				// updating workitem an empty list is returned.
				for (TransitData transitData : workitem.getTransits().values()) {
					int toID = transitData.getNodeID();
					ExecNode node = this.instance.getNodeByID(toID);
					ExecVirtualFlow virtualFlow = new ExecVirtualFlow(this.instance, node);
					virtualFlow.setTransitData(transitData);
					eables.add(virtualFlow);
				}
			}
			return eables;

		}
		Integer value = countersign;
		List<IFlow> outgoingEdges = this.node.getTransitionList();
		IFlow edge;
		for (IFlow e : outgoingEdges) {
			edge = e;
			if (edge instanceof ExecSequenceFlow) {

				ExecSequenceFlow executionEdge = (ExecSequenceFlow) edge;

				Object compareObj = context.getMidParser().eval(0, executionEdge.getSequenceFlow().getCondition(), null,
						null);

				// The stored result is passed first, so its type drives conversion of the
				// condition value, and a null condition value never matches.
				if (equals(value, compareObj)) {

					eables.add((ExecSequenceFlow) edge);
				}
			}
		}

		return eables;
	}

	/**
	 * A null obj matches only a null oand; otherwise obj is converted to oand's type and compared,
	 * and a non-positive type or a failed conversion gives false.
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
