/*
 * Declares a two-method macro hook, generic over the evaluation-context type: evalMacro runs a
 * named macro with its scope, arguments and executor, and checkMacro checks a macro by name.
 */
package com.vellelia.yes.mid.cmd.richdocument;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public interface IEvalEnvMini<E extends IEvalContext>{
	public Object evalMacro(E context, EvalScope p, String macro, Object keyObj, Object[] args, Object[] originalArgs, IExecutor exec) throws Throwable;
	
	public Object checkMacro(E context, String macro, String macroName) throws Throwable;
}
