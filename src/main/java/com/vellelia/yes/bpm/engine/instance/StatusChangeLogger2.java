/*
 * Builds a monitoring entry for a change of instance state and passes it to LoggerManager. The
 * constructor arguments capture the moment before the change: creation time, change time and
 * earlier state. monitor adds the current state and cost time read from the instance data, so old
 * and new states end up in one record.
 */
package com.vellelia.yes.bpm.engine.instance;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.monitor.IBPMLogger;
import com.vellelia.yigo.bpm.monitor.LogData;
import com.vellelia.yigo.bpm.monitor.LoggerManager;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import java.sql.Timestamp;

final class StatusChangeLogger2 implements IBPMLogger {

	private Timestamp	createTime	= null;
	private Timestamp	changeTime	= null;
	private int			beforeState	= 0;
	private BPMInstance	bpmInstance	= null;

	StatusChangeLogger2(BPMInstance bpmInstance, Timestamp createTime, Timestamp startTime, int beforeState) {
		this.bpmInstance = bpmInstance;
		this.createTime = createTime;
		// startTime becomes the change time, emitted as StatusChangeTime.
		this.changeTime = startTime;
		this.beforeState = beforeState;
	}

	@Override
	public final void monitor(BPMContext context, MetaProcess process, MetaNode node, int actionType) throws Throwable {
		LogData data = new LogData();

		data.put("EventType", actionType);

		data.put("OperatorID", context.getCurUserID());
		data.put("ProcessKey", process.getKey());
		data.put("InstanceID", this.bpmInstance.instanceData.getInstanceID());
		data.put("WorkitemCreateTime", this.createTime.getTime());
		data.put("StatusChangeTime", this.changeTime.getTime());
		data.put("StatusChangeBefore", this.beforeState);
		// Read when monitor runs, so the record shows the state after any change applied between
		// construction and logging.
		data.put("StatusChangeAfter", this.bpmInstance.instanceData.getInstance().getData().getInstanceState());
		data.put("Duration", this.bpmInstance.instanceData.getInstance().getData().getCostTime());

		LoggerManager.addLogData(data);
	}
}
