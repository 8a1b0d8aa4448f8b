/*
 * Builds one monitoring record for an action on a process instance and passes it to LoggerManager.
 * The operator comes from the context and the process key from the metadata. The instance ID and
 * start time are read from the BPMInstance given at construction.
 */
package com.vellelia.yes.bpm.engine.instance;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.bpm.monitor.IBPMLogger;
import com.vellelia.yigo.bpm.monitor.LogData;
import com.vellelia.yigo.bpm.monitor.LoggerManager;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

final class InstanceLogger implements IBPMLogger {
	
	private BPMInstance	bpmInstance	= null;
	
	InstanceLogger(BPMInstance bpmInstance) {
	    this.bpmInstance = bpmInstance;
	}

	@Override
	public final void monitor(BPMContext context, MetaProcess process, MetaNode node, int actionType) throws Throwable {
		LogData data = new LogData();
		
		data.put("EventType", actionType);
		
		data.put("OperatorID", context.getCurUserID());
		data.put("ProcessKey", process.getKey());
		data.put("InstanceID", this.bpmInstance.instanceData.getInstanceID());
		// The start time is read when monitor runs, not at construction, and getTime throws if the
		// instance row has no start time yet.
		data.put("WorkitemCreateTime", this.bpmInstance.instanceData.getInstance().getData().getStartTime().getTime());
		
		LoggerManager.addLogData(data);
	}
}
