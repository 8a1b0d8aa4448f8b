/*
 * Builds one monitor log record for a workitem state change and adds it to LoggerManager. It
 * carries the same process, node, instance and workitem fields as the creation log, plus the
 * change time and the states before and after the change.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.monitor.IBPMLogger;
import com.vellelia.yigo.bpm.monitor.LogData;
import com.vellelia.yigo.bpm.monitor.LoggerManager;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

final class WorkitemStatusLogger implements IBPMLogger {
	private RWorkitem workitem;
	/**
	 * The state before the change is captured by the caller. The state after is read from the
	 * workitem when monitor runs, so monitor belongs after the workitem has been updated.
	 */
	private int statusBefore;

	WorkitemStatusLogger(RWorkitem witem, int statusBefore) {
		this.workitem = witem;
		this.statusBefore = statusBefore;
	}

	@Override
	public final void monitor(BPMContext context, MetaProcess proc, MetaNode node, int eventType) throws Throwable {
		LogData item = new LogData();
		item.put("EventType", Integer.valueOf(eventType));
		item.put("OperationType", Integer.valueOf(context.getOperationType()));
		// The operator is taken from the workitem rather than from the context's current user.
		item.put("OperatorID", this.workitem.getOperatorID());
		item.put("ProcessKey", proc.getKey());
		item.put("InstanceID", context.getActiveBPMInstance().getInstanceData().getInstanceID());
		item.put("NodeKey", node.getKey());
		item.put("NodeType", Integer.valueOf(node.getNodeType()));
		item.put("WorkitemID", this.workitem.getWorkItemID());
		item.put("WorkitemCreateTime", Long.valueOf(this.workitem.getCreatTime().getTime()));
		// The workitem's finish time serves as the change time, in epoch milliseconds, so it needs
		// to be set before monitor runs.
		item.put("StatusChangeTime", Long.valueOf(this.workitem.getFinishTime().getTime()));
		item.put("StatusChangeBefore", Integer.valueOf(this.statusBefore));
		item.put("StatusChangeAfter", Integer.valueOf(this.workitem.getWorkitemState()));
		LoggerManager.addLogData(item);
	}
}
