/*
 * Formula function PauseInstance: pauses the workflow instance whose id is its first argument and
 * returns true.
 */
package com.vellelia.yes.bpm.BPMMidFunction;

import com.vellelia.yigo.bpm.PauseInstance;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IExecutor;

/**   
 * 参数：流程实例ID
 */
final class PauseInstanceFunction extends NamedMidFunction {

	private BPMMidFunction bpmFunction;

	PauseInstanceFunction(BPMMidFunction bpmFunction) {
		this.bpmFunction = bpmFunction;
	}

	@Override
	public final String getFunctionName() {
		return "PauseInstance";
	}

	/**
	 * Only the first argument is read, and any further arguments are ignored.
	 */
	@Override
	public final Object evalImpl(final String callName, final DefaultContext context, final Object[] args, final IExecutor executor) throws Throwable {
		// The id is converted with TypeConvertor, and this function returns true once pause
		// returns.
		Long instanceID = TypeConvertor.toLong(args[0]);
		
		// A new PauseInstance is made on each call and pauses the instance through the caller's
		// context.
		PauseInstance pauseInstance = new PauseInstance();
		pauseInstance.pause(context, instanceID);
		
		return true;
	}

}
