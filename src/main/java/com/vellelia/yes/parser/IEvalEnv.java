/*
 * Contract the evaluator uses to reach host objects for a given context type: reading and writing
 * properties, resolving named objects, invoking object methods, checking and running macros,
 * obtaining loops and finding function implementations. Calls that read or write values take the
 * current EvalScope, so one environment can serve nested scopes.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public interface IEvalEnv<E extends IEvalContext> {
	Object getValue(E context, EvalScope scope, String objectName, String property) throws Throwable;//获取对象的属性值

	void setValue(E context, EvalScope scope, String objectName, String property, Object value) throws Throwable;//设置对象的属性值

	IEvalContext resolveObject(E context, EvalScope scope, String objectName) throws Throwable;//获取对象

	Object evalObject(E context, String objectName, String functionName, Object[] params) throws Throwable;//执行对象的方法

	Object checkMacro(E context, String objectName, String macroName) throws Throwable;

	Object evalMacro(E context, EvalScope scope, String name, Object parent, Object[] args, IExecutor executor) throws Throwable;

	IObjectLoop getLoop(E context, String name, int startPos, Object parentId) throws Throwable;

	IFunImpl evalFuncImpl(E context, EvalScope scope, String objectName, String functionName) throws Throwable;

	/**
	 * 结束一次表达式计算
	 */
	void finish();
}
