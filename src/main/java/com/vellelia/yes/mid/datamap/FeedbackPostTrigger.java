package com.vellelia.yes.mid.datamap;

import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * Runs after a feedback has been written back to its source document: the class a feedback names
 * (its post class path) is created by reflection and called with a context on that document.
 */
public interface FeedbackPostTrigger {

	/**
	 * Declared to throw Throwable, so any failure passes straight back to the caller.
	 */
	void doTrigger(DefaultContext context) throws Throwable;
}
