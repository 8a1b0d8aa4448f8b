/*
 * Common contract for engine flows: transit adapts the generic execution call to fire by casting
 * the context to BPMContext, so any other context type fails with ClassCastException.
 */
package com.vellelia.yes.bpm.engine.flow;

import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.workitem.TransitData;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.flow.IExecutionFlow;
import com.vellelia.yigo.bpm.common.BPMContext;

public interface IFlow extends IExecutionFlow {
	
	default void transit(IExecutionContext context) throws Throwable {
		this.fire((BPMContext) context);
	}
	
	public void fire(BPMContext context) throws Throwable;
	
	public ExecNode getTargetNode();
	
	public TransitData getTransitData();

}
