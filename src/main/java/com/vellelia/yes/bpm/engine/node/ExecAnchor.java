package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IAnchorHandler;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * Anchor node of an inline process: the flow goes on at once, along the transitions its
 * interpreter node (IAnchor) gives, to the anchor's straight node in the main instance.
 */
public class ExecAnchor extends ExecNode implements IAnchorHandler {

	public ExecAnchor(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}

	@Override
	public void anchorProcess(final IExecutionContext context) throws Throwable {
		leave(context);
	}
}
