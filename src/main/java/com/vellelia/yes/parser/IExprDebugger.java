/*
 * Callback interface that receives paired start and end notifications for a whole syntax tree and
 * for each evaluated item. ExprDebuggerProxy calls it and logs any exception it throws.
 */
package com.vellelia.yes.parser;

import com.vellelia.yigo.parser.IEvalContext;

public interface IExprDebugger {
	
	public <EC extends IEvalContext> void startExecSyntaxTree(IEvalEnv<EC> env, EC ec, IFuncImplMap lib, SyntaxTree syntaxTree, EvalScope global);
	
	public <EC extends IEvalContext> void endExecSyntaxTree(IEvalEnv<EC> env, EC ec, SyntaxTree syntaxTree, EvalScope global);
	
	public <EC extends IEvalContext> void startExecItem(IEvalEnv<EC> env, EC ec, EvalScope globalScope, Item item);
	
	public <EC extends IEvalContext> void endExecItem(IEvalEnv<EC> env, EC ec, EvalScope globalScope, Item item, Object result);
}
