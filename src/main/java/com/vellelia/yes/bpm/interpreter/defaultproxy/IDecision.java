/*
 * Picks the outgoing flows of a decision node. It evaluates the node's condition formula once,
 * then enables every sequence flow whose own condition evaluates equal to that result. It reads no
 * stored node result and ignores the operation type.
 */
package com.vellelia.yes.bpm.interpreter.defaultproxy;

import com.vellelia.yes.bpm.engine.flow.ExecSequenceFlow;
import com.vellelia.yes.bpm.engine.flow.IFlow;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecDecision;
import com.vellelia.yes.bpm.interpreter.INode;
import com.vellelia.yes.common.util.BaseTypeUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;

import java.util.ArrayList;
import java.util.List;

public class IDecision implements INode {
	private ExecDecision node;
	private VirtualInstance instance;

	public IDecision(ExecDecision node, VirtualInstance instance) {
		this.node = node;
		this.instance = instance;
	}

	public boolean changeTransitions() {
		return true;
	}

	@Override
	public ArrayList<IFlow> getEnableTransitions(BPMContext context) throws Throwable {
		ArrayList<IFlow> eables = new ArrayList<IFlow>();

		MetaDecision metaNode = (MetaDecision) this.node.getNodeModel();
		String formula = metaNode.getCondition();

		// Evaluated once before the loop, so every flow is compared against the same value.
		Object result = context.getMidParser().eval(0, formula, null, null);

		List<IFlow> outgoingEdges = this.node.getTransitionList();
		IFlow edge;
		for (IFlow e : outgoingEdges) {
			edge = e;

			if (edge instanceof ExecSequenceFlow) {

				ExecSequenceFlow executionEdge = (ExecSequenceFlow) edge;
				Object compareObj = context.getMidParser().eval(0, executionEdge.getSequenceFlow().getCondition(), null,
						null);

				// The decision result is passed first, so its type drives conversion of the flow's
				// value; a null result and a null condition count as a match.
				if (equals(result, compareObj)) {
					eables.add(edge);
				}
			}

		}
		return eables;
	}

	/**
	 * Non-positive types and failed conversions count as no match, so several flows or none may be
	 * enabled.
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
