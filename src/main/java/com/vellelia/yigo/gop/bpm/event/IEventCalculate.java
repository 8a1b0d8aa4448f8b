package com.vellelia.yigo.gop.bpm.event;

import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Works out the events of a node for an external link key from the given input (the source parameters as JSON).
 */
public interface IEventCalculate {
	/**
	 * AbstractEventCalculate splits this into reading the link for key and processing input.
	 */
	public MetaEventCollection eventCalculate(DefaultContext context, String key, String input) throws Throwable;
}
