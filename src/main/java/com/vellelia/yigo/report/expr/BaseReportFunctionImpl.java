/*
 * Adapts report functions to the generic function interface by narrowing the context; subclasses
 * implement only evalImpl.
 */
package com.vellelia.yigo.report.expr;

import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public abstract class BaseReportFunctionImpl implements IFunImpl {
	@Override
	public Object eval(String funcName, IEvalContext evalContext, Object[] args, IExecutor executor) throws Throwable {
		// Throws ClassCastException for any other context type; the executor is dropped.
		return this.evalImpl(funcName, (ReportEvalContext) evalContext, args);
	}

	public abstract Object evalImpl(String funcName, ReportEvalContext evalContext, Object[] args) throws Throwable;

	public boolean isAsync() {
		return false;
	}
}
