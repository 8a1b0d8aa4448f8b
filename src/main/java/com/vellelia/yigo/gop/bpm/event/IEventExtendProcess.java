package com.vellelia.yigo.gop.bpm.event;

import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The project's own class behind an external link: gives the events of a node for the input.
 */
public interface IEventExtendProcess {
	/**
	 * No key argument here, unlike IEventCalculate; the input alone shapes the events.
	 */
	public MetaEventCollection eventProcess(DefaultContext context, String input) throws Throwable;
}
