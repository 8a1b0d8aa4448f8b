/*
 * Declares one callback that receives the context, the process definition, a service-task node and
 * a Spoon value.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaServiceTask;

public interface IBPMNodeAction {

	public void doAction(BPMContext context, MetaProcess process, MetaServiceTask node, Spoon eventInfo) throws Throwable;
}
