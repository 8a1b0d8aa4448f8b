/*
 * A handle on a running evaluation. It can be resumed with a value or terminated with an error,
 * and it exposes its scope, listener and context, whether it has finished, and whether it must
 * break.
 */
package com.vellelia.yigo.parser;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IAsyncListener;

public interface IExecutor {
	Object resume(Object arg) throws Throwable;

	void terminate(Object arg, Throwable throwable);

	EvalScope getEvalScope();
	
	void setListener(IAsyncListener acceptor);

	IAsyncListener getListener();
	
	IEvalContext getEvalContext();

	boolean isFinish();

	boolean needBreak();
}
