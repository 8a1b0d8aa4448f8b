/*
 * Adapts the generic function interface for report functions: eval casts the incoming context to
 * ReportEvalContext, drops the executor, and hands off to evalImpl. Every such function reports
 * itself as synchronous.
 */
package com.vellelia.yes.report.fill.parser;

import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public abstract class BaseReportFunctionImpl implements IFunImpl {
	
	public Object eval(String name, IEvalContext context, Object[] arguments, IExecutor executor) throws Throwable {
		return evalImpl(name, (ReportEvalContext)context, arguments);
	}

	public abstract Object evalImpl(String name, ReportEvalContext context, Object[] arguments) throws Throwable;

	public boolean isAsync() {
		return false;
	}

}
