/*
 * Script function finding who first handled a node, picked by key or else the active node. Among
 * the node's workitems it takes the one whose log has the highest log ID. It then walks that
 * workitem's parent chain back while parents stay on the same node. It returns the root workitem's
 * source operator, or its operator when no positive source operator is set, and -1 when the node
 * has no workitems or none has a log.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yes.bpm.engine.data.row.RLog;
import com.vellelia.yes.bpm.engine.data.row.RWorkitemInfo;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.TreeSet;

final class GetFirstExecutorByKeyFunction extends BaseFunction {
	private BPMMidFunction owner = null;

	GetFirstExecutorByKeyFunction(BPMMidFunction function) {
		super(function);

		this.owner = function;
	}

	@Override
	public final Object execute(BPMContext context, Object[] args) throws Throwable {
		ExecNode activeNode = null;

		if (args.length > 0) {
			String dataMapKey = TypeConvertor.toString(args[0]);
			activeNode = context.getActiveNode().getVirtualInstance().getNodeByKey(dataMapKey);
		} else {
			activeNode = context.getActiveNode();
		}

		// The node's workitem IDs are queried with 0 as the second argument; the TreeSet yields
		// them in ascending order.
		TreeSet<Long> workitemIDs = activeNode.getVirtualInstance().getInstanceData().getWorkitemInfo()
				.getWorkitemIDByNodeID(activeNode.getID(), 0, context.getDBManager());

		int logID = 0;

		long workitemID = -1L;

		if (workitemIDs.size() == 0) {
			return Long.valueOf(workitemID);
		}

		for (long id : workitemIDs) {
			RLog log = context.getActiveBPMInstance().getInstanceData().getLog().getLogByWID(id,
					context.getDBManager());

			// Because the test is >= starting from 0, any log with a non-negative ID qualifies.
			// For workitems 3 and 5 with log IDs 12 and 7, workitem 3 wins.
			if ((log != null) && (log.getLogID().intValue() >= logID)) {
				logID = log.getLogID().intValue();
				workitemID = log.getWorkitemID();
			}
		}

		// The ID is still -1 only when no workitem of the node had a log.
		if (workitemID == -1L) {
			return Long.valueOf(workitemID);
		}

		RWorkitemInfo workitemInfo = context.getActiveBPMInstance().getInstanceData().getWorkitemInfo()
				.getWorkitemInfo(workitemID, context.getDBManager());

		// walk up to the first workitem of this node
		do {
			RWorkitemInfo parentInfo = context.getActiveBPMInstance().getInstanceData().getWorkitemInfo()
					.getWorkitemInfo(workitemInfo.getParentWorkitemID(), context.getDBManager());

			// The walk stops at a missing parent or at a parent on another node, leaving
			// workitemInfo as the earliest workitem of this node in the chain.
			if ((parentInfo == null) || (parentInfo.getNodeID() != activeNode.getID()))
				break;
			workitemInfo = parentInfo;
		}

		while (true);
		RWorkitem workitem = context.getActiveBPMInstance().getInstanceData().getWorkitemData()
				.getWorkitemData(context, workitemInfo.getWorkitemID());

		// A positive source operator takes precedence over the workitem's own operator.
		if (workitem.getSrcOperatorID() > 0L) {
			return Long.valueOf(workitem.getSrcOperatorID());
		}

		return Long.valueOf(workitem.getOperatorID());
	}

	@Override
	public final String getFunctionName() {
		return "GetFirstExecutorByKey";
	}
}
