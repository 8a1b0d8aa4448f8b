/*
 * Ends the process instance when the flow reaches this node, by calling end on the instance.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IEndHandler;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecEnd extends ExecNode implements IEndHandler {

	public ExecEnd(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}

	@Override
	public void instanceEnd(final IExecutionContext context) throws Throwable {
		final BPMContext iContext = (BPMContext) context;
		
		// Tokens are cleared before the instance is ended, so end runs on an instance whose token
		// table is empty.
		this.instance.getInstanceData().getToken().clearToken();
		this.instance.end(iContext);
	}
}
