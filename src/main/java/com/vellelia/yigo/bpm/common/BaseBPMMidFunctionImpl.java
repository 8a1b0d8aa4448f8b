/*
 * Base for mid-layer functions that run only inside a process engine context: evalImpl forwards to
 * evalBPMImpl when the context is a BPMContext.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;

public abstract class BaseBPMMidFunctionImpl extends BaseMidFunctionImpl {
	public abstract Object evalBPMImpl(String funName,
			BPMContext context, Object[] paras,
			IExecutor executor) throws Throwable;

	public Object evalImpl(String funName, DefaultContext context,
			Object[] paras, IExecutor executor) throws Throwable {
		if (context instanceof BPMContext) {
			BPMContext con = (BPMContext) context;
			return evalBPMImpl(funName, con, paras, executor);
		}
		// Any other context raises BPMError code 16 with the function name as its single argument.
		throw BPMError.getBPMError(context.getEnv(), 16,
				new Object[] { funName });
	}
}
