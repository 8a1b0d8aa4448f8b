/*
 * Gives a minimal evaluation context on top of BaseContext: the constructor passes the runtime
 * environment to the superclass, and every overridden hook answers with an empty result. The
 * function map, script engine, values, macros, loops, object calls and form key all come back
 * null, and getOID returns -1. Lookups through this context therefore yield nothing.
 */
package com.vellelia.yes.mid.batch.charging;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.parser.IExecutor;

import javax.script.ScriptEngine;

public class ChargingContext extends BaseContext {

	public ChargingContext(MidVE ve) {
		super(ve);
	}

	@Override
	protected IFuncImplMap getFunctionImplMap() {
		return null;
	}

	@Override
	public ScriptEngine ensureScriptEngine() throws Throwable {
		return null;
	}

	@Override
	public Object getValue(BaseContext evalContext, EvalScope scope, String object, String id) throws Throwable {
		return null;
	}

	/**
	 * Assignments are dropped, so a later getValue for the same object and id still returns null.
	 */
	@Override
	public void setValue(BaseContext evalContext, EvalScope scope, String object, String id, Object value)
			throws Throwable {
	}

	@Override
	public Object checkMacro(BaseContext evalContext, String name) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(BaseContext evalContext, EvalScope scope, String name, Object macro, Object[] arguments,
			IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(BaseContext evalContext, String name, int loop, Object object) throws Throwable {
		return null;
	}

	@Override
	public Object evalObject(BaseContext context, String object, String name, Object[] arguments) throws Throwable {
		return null;
	}

	@Override
	public String getFormKey() {
		return null;
	}

	@Override
	public long getOID() {
		return -1;
	}

}
