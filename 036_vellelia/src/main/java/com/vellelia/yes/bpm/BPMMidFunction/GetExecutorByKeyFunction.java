/*
 * Script function returning the operator ID recorded in the last log entry of a node, chosen by
 * the key in the first argument or else the active node; it returns -1 as a Long when that node
 * has no log.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetExecutorByKeyFunction extends BaseFunction {
	private BPMMidFunction owner = null;

	GetExecutorByKeyFunction(BPMMidFunction function) {
		super(function);
		this.owner = function;
	}

	@Override
	public final Object execute(BPMContext context, Object[] args) throws Throwable {
		ExecNode node = null;

		if (args.length > 0) {
			String nodeKey = TypeConvertor.toString(args[0]);
			node = context.getActiveNode().getVirtualInstance().getNodeByKey(nodeKey);
		} else {
			node = context.getActiveNode();
		}

		// The lookup key combines the node's inline node ID, from its own virtual instance, with
		// its node ID.
		RLog lastLog = context
				.getActiveBPMInstance().getInstanceData().getLog().getLastLog(node.getVirtualInstance()
						.getInstanceData().getInlineNodeID(), node.getID(), context.getDBManager());

		if (lastLog == null) {
			return Long.valueOf(-1L);
		}
		return Long.valueOf(lastLog.getOperatorID());
	}

	@Override
	public final String getFunctionName() {
		return "GetExecutorByKey";
	}
}
