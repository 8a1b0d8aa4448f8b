/*
 * Evaluates formula text against a single DataTable row. eval passes the text, this environment,
 * the row context and the instance's scope to Parser, which calls back getValue to read columns
 * through the context. Only value reads and the macro check are supported. Writes, object
 * resolution, object method calls, macro evaluation, loops and custom functions throw
 * NotImplemented.
 */
package com.vellelia.yes.mid.materializedquery;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yes.parser.DefaultFunImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public class DataTableParse implements IEvalEnv<DataTableEvalContext> {

	private Parser<DataTableEvalContext> parser = null;

	public DataTableParse() {
		this.parser = new Parser<DataTableEvalContext>(new DefaultFunImplMap());
	}

	/**
	 * One scope, created with a null parent, is shared by every eval call on this instance.
	 */
	private EvalScope scope = new EvalScope(null);

	public Object eval(String sql, DataTableEvalContext context) throws Throwable {
		return this.parser.eval(this, sql, context, this.scope);
	}

	@Override
	public Object getValue(DataTableEvalContext context, EvalScope scope, String data, String key) throws Throwable {
		// The data argument is ignored, and the key is read as a column of the context's row.
		return context.getValue(key);
	}

	@Override
	public void setValue(DataTableEvalContext context, EvalScope scope, String data, String key, Object value) throws Throwable {
		throw new NotImplemented();
	}

	@Override
	public IEvalContext resolveObject(DataTableEvalContext context, EvalScope scope, String name) throws Throwable {
		throw new NotImplemented();
	}

	@Override
	public Object evalObject(DataTableEvalContext context, String name, String method, Object[] args) throws Throwable {
		throw new NotImplemented();
	}

	@Override
	public Object checkMacro(DataTableEvalContext context, String key, String tableKey) throws Throwable {
		// Returns null for every key instead of throwing.
		return null;
	}

	@Override
	public Object evalMacro(DataTableEvalContext context, EvalScope scope, String key, Object macro, Object[] args, IExecutor executor) throws Throwable {
		throw new NotImplemented();
	}

	@Override
	public IObjectLoop getLoop(DataTableEvalContext context, String name, int loopType, Object condition) throws Throwable {
		throw new NotImplemented();
	}

	@Override
	public IFunImpl evalFuncImpl(DataTableEvalContext context, EvalScope scope, String name, String funcName) throws Throwable {
		throw new NotImplemented();
	}

	public void finish() {
	}

}
