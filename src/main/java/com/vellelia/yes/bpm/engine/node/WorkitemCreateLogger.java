/*
 * Builds one monitor log record for a newly created workitem and adds it to LoggerManager. The
 * record holds the event and operation types, the current user, the process and node keys, the
 * active instance ID, and the workitem's ID and creation time.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.workitem.data.RWorkitem;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.monitor.IBPMLogger;
import com.vellelia.yigo.bpm.monitor.LogData;
import com.vellelia.yigo.bpm.monitor.LoggerManager;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/*
 * 记录监控日志
 */
final class WorkitemCreateLogger implements IBPMLogger {
	private RWorkitem workitem;
	private ExecNode node;

	WorkitemCreateLogger(ExecNode node, RWorkitem witem) {
		this.node = node;
		this.workitem = witem;
	}

	@Override
	public final void monitor(BPMContext context, MetaProcess proc, MetaNode node, int eventType) throws Throwable {
		LogData item = new LogData();
		item.put("EventType", Integer.valueOf(eventType));
		item.put("OperationType", Integer.valueOf(context.getOperationType()));
		// The operator here is the context's current user, whereas the status-change logger takes
		// the operator from the workitem itself.
		item.put("OperatorID", context.getCurUserID());
		item.put("ProcessKey", proc.getKey());
		item.put("InstanceID", context.getActiveBPMInstance().getInstanceData().getInstanceID());
		item.put("NodeKey", node.getKey());
		item.put("NodeType", Integer.valueOf(node.getNodeType()));
		item.put("WorkitemID", this.workitem.getWorkItemID());
		// The creation time is logged as epoch milliseconds.
		item.put("WorkitemCreateTime", Long.valueOf(this.workitem.getCreatTime().getTime()));
		LoggerManager.addLogData(item);
	}
}
