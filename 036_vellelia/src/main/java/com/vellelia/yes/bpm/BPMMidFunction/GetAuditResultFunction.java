/*
 * Script function returning the audit result of a process node, picked by the key in the first
 * argument or else the active node. Countersign nodes report the result stored in their node data.
 * Other nodes report the audit result of their last log entry, or -1 when there is no log.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetAuditResultFunction extends BaseFunction {
	private BPMMidFunction owner = null;

	GetAuditResultFunction(BPMMidFunction function) {
		super(function);
		this.owner = function;
	}

	@Override
	public final Object execute(BPMContext context, Object[] args) throws Throwable {
		ExecNode node = null;

		// A key is resolved within the active node's virtual instance, so only nodes of that
		// instance can be named.
		if (args.length > 0) {
			String nodeKey = TypeConvertor.toString(args[0]);
			node = context.getActiveNode().getVirtualInstance().getNodeByKey(nodeKey);
		} else {
			node = context.getActiveNode();
		}

		// Countersign nodes take their result from node data, read through the active node's
		// virtual instance rather than from the log.
		if ((node instanceof ExecCountersign)) {
			return context.getActiveNode().getVirtualInstance().getInstanceData().getNode()
					.getNodeData(node.getID(), context.getDBManager()).getResult();
		}

		// The log lookup pairs the target node's virtual-instance inline node ID with the node ID.
		RLog lastLog = context.getActiveBPMInstance().getInstanceData().getLog().getLastLog(
				node.getVirtualInstance().getInstanceData().getInlineNodeID(), node.getID(),
				context.getDBManager());

		if (lastLog != null)
			return Integer.valueOf(lastLog.getAuditResult());

		return Integer.valueOf(-1);
	}

	@Override
	public final String getFunctionName() {
		return "GetAuditResult";
	}
}
