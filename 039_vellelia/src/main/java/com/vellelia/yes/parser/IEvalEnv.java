/*
 * Declares what an evaluator needs from its environment for a context type E. It covers reading
 * and setting variables within an EvalScope, resolving and invoking named objects, checking and
 * expanding macros, and building loops over a list from a start index. It also covers looking up
 * function implementations by key and name. setValue hands back an IDelayDo rather than a value,
 * and evalMacro takes a plain IEvalContext instead of E.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public interface IEvalEnv<E extends IEvalContext> {

    public Object getValue(final E context, final EvalScope scope, String funName, String varName) throws Throwable;

    public IDelayDo setValue(final E context, final EvalScope scope, String funName, final String varName, final Object object, final IExecutor executor) throws Throwable;

    public IEvalContext resolveObject(final E context, final EvalScope scope, final String objectName) throws Throwable;

    public Object evalObject(final E context, final String objectName, final String methodName, final Object[] paras) throws Throwable;

    public Boolean isCheckWebMacro(E context, String name);

    public Object checkMacroByWeb(E context, String name) throws Throwable;

    public Object checkMacro(final E context, final String itemName) throws Throwable;

    public SyntaxTree evalMacroTree(E context, EvalScope scope, String macro, Object target, Object[] args, IExecutor executor) throws Throwable;

    public Object evalMacro(Item macro, IEvalContext context, Object target, Object[] args, IExecutor executor) throws Throwable;

    public IObjectLoop getLoop(E context, String var, int startIndex, Object list) throws Throwable;
    
    public IFunImpl evalFuncImpl(E context, EvalScope scope, String key, String name) throws Throwable;

    public void finish();
}
