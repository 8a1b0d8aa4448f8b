/*
 * Runs the event node's trigger script through the mid parser when the flow calls doEvent.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IEventHandler;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaEvent;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

public class ExecEvent extends ExecNode implements IEventHandler {

	public ExecEvent(final VirtualInstance instance, final MetaNode node) {
		super(instance, node);
	}

	@Override
	public void doEvent(final IExecutionContext context) throws Throwable {
		final BPMContext iContext = (BPMContext) context;
		
		final MetaEvent evtNode = (MetaEvent) this.node;
		String evtText = evtNode.getEventTrigger();
		// A null or empty trigger is skipped, so an event without a script does nothing. The
		// result of the evaluation is discarded.
		if (evtText != null && evtText.length() > 0) {
			iContext.getMidParser().eval(0, evtText, null, null);
		}
	}
}
