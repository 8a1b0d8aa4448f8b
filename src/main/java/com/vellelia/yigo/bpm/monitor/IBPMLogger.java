/*
 * Declares one callback through which the process engine reports an event, given as an int code,
 * on a node of a process.
 */
package com.vellelia.yigo.bpm.monitor;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * 流程引擎日志接口类 
 *
 */
public interface IBPMLogger {

	public void monitor(BPMContext context, MetaProcess process, MetaNode node, int eventType) throws Throwable;

}
