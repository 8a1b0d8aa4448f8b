/*
 * Contract for evaluating formulas. A caller can evaluate an expression string directly with an
 * option flag. It can also parse the formula once into a SyntaxTree and evaluate that tree,
 * optionally with a typed context, a hack context and an EvalScope.
 */
package com.vellelia.yigo.parser;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.SyntaxTree;

public interface IEval<E extends IEvalContext> {
	public Object eval(int opt, String expr, E tCtx, IHackEvalContext<E> hackCtx,  EvalScope scope) throws Throwable;
	public Object eval(int opt, String expr, E tCtx, IHackEvalContext<E> hackCtx) throws Throwable;
	public Object eval(int opt, String expr) throws Throwable;
	
	/**
	 * Parsing is separate from evaluation, so one tree can be built and then evaluated several
	 * times.
	 */
	public SyntaxTree parser(String formula) throws Throwable;
	public Object eval(SyntaxTree stree, E tCtx, IHackEvalContext<E> hackCtx) throws Throwable;
	public Object eval(SyntaxTree stree) throws Throwable;
	public Object eval(SyntaxTree stree, EvalScope scope) throws Throwable;
	
}
