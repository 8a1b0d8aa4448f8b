/*
 * Static hook that forwards expression-evaluation events, the start and end of a syntax tree and
 * of each item, to one debugger registered through setExprDebugger. Every forwarding method
 * returns at once while no debugger is set, so evaluation runs without debugging by default.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.parser.IEvalContext;

import java.util.Objects;

public final class ExprDebuggerProxy {

	/**
	 * Shared by all callers. It is null until setExprDebugger stores a non-null debugger.
	 */
	private static IExprDebugger exprDebugger;

	private ExprDebuggerProxy() {

	}

	public static <EC extends IEvalContext> void startExecSyntaxTree(IEvalEnv<EC> envFacade, EC context, IFuncImplMap funcImplMap, SyntaxTree syntaxTree, EvalScope mainScope) {
		if (Objects.isNull(exprDebugger)) {
			return;
		}
		// Any Exception from the debugger is logged and swallowed here, so a failing debugger does
		// not abort the evaluation that called this hook.
		try {
			exprDebugger.startExecSyntaxTree(envFacade, context, funcImplMap, syntaxTree, mainScope);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}
	
	public static <EC extends IEvalContext> void endExecSyntaxTree(IEvalEnv<EC> envFacade, EC context, SyntaxTree syntaxTree, EvalScope mainScope) {
		if (Objects.isNull(exprDebugger)) {
			return;
		}
		try {
			exprDebugger.endExecSyntaxTree(envFacade, context, syntaxTree, mainScope);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}
	
	public static <EC extends IEvalContext> void startExecItem(IEvalEnv<EC> envFacade, EC context, EvalScope scope, Item item) {
		if (Objects.isNull(exprDebugger)) {
			return;
		}
		try {
			exprDebugger.startExecItem(envFacade, context, scope, item);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}
	
	public static <EC extends IEvalContext> void endExecItem(IEvalEnv<EC> envFacade, EC context, EvalScope scope, Item item, Object resultData) {
		if (Objects.isNull(exprDebugger)) {
			return;
		}
		try {
			exprDebugger.endExecItem(envFacade, context, scope, item, resultData);
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}

	/**
	 * Only one debugger can be set: any call after one is stored throws, even with the same
	 * instance. Passing null leaves the slot empty, so a later call can still succeed.
	 */
	public static void setExprDebugger(IExprDebugger debugger) {
		if (Objects.nonNull(ExprDebuggerProxy.exprDebugger)) {
			throw new UnsupportedOperationException("Expr调试器重复设置！");
		}
		ExprDebuggerProxy.exprDebugger = debugger;
	}

}
