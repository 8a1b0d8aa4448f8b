/*
 * Script function returning the user info from the last log entry of a node, chosen by the key in
 * the first argument or else the active node.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

final class GetUserInfoFunction extends BaseFunction {
	private BPMMidFunction owner = null;

	GetUserInfoFunction(BPMMidFunction function) {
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

		// Countersign nodes yield an empty string without consulting the log.
		if ((node instanceof ExecCountersign)) {
			return "";
		}

		// The last log is found by the node's virtual-instance inline node ID together with its
		// node ID.
		RLog lastLog = context.getActiveBPMInstance().getInstanceData().getLog().getLastLog(
				node.getVirtualInstance().getInstanceData().getInlineNodeID(), node.getID(),
				context.getDBManager());

		if (lastLog != null) {
			return lastLog.getUserInfo();
		}

		// Without a log the result is the Integer -1, not a string, so callers may receive either
		// type.
		return Integer.valueOf(-1);
	}

	@Override
	public final String getFunctionName() {
		return "GetUserInfo";
	}
}
