/*
 * Base for synchronous Excel export functions: eval casts the evaluation context to ExcelContext
 * and passes the name and arguments to evalImpl, ignoring the executor, and isAsync always reports
 * false.
 */
package com.vellelia.yigo.excel;

import com.vellelia.yes.excel.parser.ExcelContext;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public abstract class BaseExportExcelFunctionImpl implements IFunImpl{

	public BaseExportExcelFunctionImpl(){
		super();
	}

	@Override
	public Object eval(String name, IEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		// A context that is not an ExcelContext makes this cast throw ClassCastException.
		return evalImpl(name, (ExcelContext)context, args);
	}
	
	public abstract Object evalImpl(String name, ExcelContext context, Object[] args) throws Throwable;
	
	@Override
	public boolean isAsync() {
		return false;
	}
}
