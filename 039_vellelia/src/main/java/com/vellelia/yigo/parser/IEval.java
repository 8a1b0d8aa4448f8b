/*
 * Declares the evaluation entry points over a context type E. A caller can evaluate script text or
 * an already parsed SyntaxTree, get an IDelayDo through evalEx, set up an AsyncEvaluator through
 * prepare, or only parse. The text-taking methods share one argument list of type, expression,
 * context, hook, listener and scope.
 */
package com.vellelia.yigo.parser;

import com.vellelia.yes.parser.AsyncEvaluator;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IAsyncListener;
import com.vellelia.yes.parser.IDelayDo;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.SyntaxTree;

public interface IEval<E extends IEvalContext> {
	Object eval(int type, String expr, E evalContext, IHackEvalContext<E> hack, IAsyncListener acceptor, EvalScope evalScope) throws Throwable;

	/**
	 * Together with parser, this lets a caller parse an expression once and evaluate the resulting
	 * tree several times.
	 */
	Object eval(SyntaxTree tree, E evalContext, IHackEvalContext<E> hack, IAsyncListener acceptor, EvalScope evalScope) throws Throwable;
	
	IDelayDo evalEx(int type, String expr, E evalContext, IHackEvalContext<E> hack, IAsyncListener acceptor, EvalScope evalScope) throws Throwable;

	AsyncEvaluator prepare(int type, String expr, E evalContext, IHackEvalContext<E> hack, IAsyncListener acceptor, EvalScope evalScope) throws Throwable;

	SyntaxTree parser(String express) throws Throwable;
}
