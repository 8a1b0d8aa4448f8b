/*
 * Evaluates formula text against an AppEvalContext using a Parser built on the shared app function
 * map, and passes itself to that parser as the evaluation environment. The shorter eval overloads
 * fill in a null context, hack and scope. The five-argument form then creates defaults for
 * whatever is missing and parses and evaluates in one step.
 */
package com.vellelia.yes.view.parser;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.AppEvalContext;

public class AppParser implements IEvalEnv<AppEvalContext> , IEval<AppEvalContext> {
	private Parser<AppEvalContext> parser = null;
	private VE ve = null;
	
	
	public AppParser(VE ve) {
		// Each instance gets its own Parser, but all of them share the single map returned by
		// getAppInstance.
		this.parser = new Parser<AppEvalContext>(AppFunctionImplMap.getAppInstance());
		this.ve = ve;
	}

	@Override
	public Object eval(int opt, String expression, AppEvalContext evalContext, IHackEvalContext<AppEvalContext> hackContext) throws Throwable {
		// A null scope makes the full overload create a fresh root scope for this call.
		return eval(opt, expression, evalContext, hackContext, (EvalScope)null);
	}


	@Override
	public Object eval(int opt, String expression, AppEvalContext evalContext, IHackEvalContext<AppEvalContext> hackContext, EvalScope evalScope) throws Throwable {
		Object obj = null;
		  switch (opt)
		  {
		  // Any opt other than 0 falls through and returns null.
		  case 0:
		    SyntaxTree syntaxTree = new SyntaxTree();
	    	if (evalContext == null) {
	    		// A missing context is built from the VE given to the constructor.
	    		evalContext = new AppEvalContext(this.ve);
	    	}
	    	if (hackContext != null) {
	    		// The hack runs after the context is settled, so it can adjust a supplied context
	    		// and a newly created one alike.
	    		hackContext.hack(evalContext);
	    	}
	    	if (evalScope == null) {
	    		// A parentless scope, so the expression sees no variables from earlier calls.
	    		evalScope = new EvalScope(null);
	    	}
			evalScope.getHeap();
		    // Passing this as the environment means lookups made during evaluation call back into
		    // the methods of this class.
		    obj = this.parser.eval(this, expression, syntaxTree, evalContext, evalScope);
		    break;
		}
		return obj;
	}

	@Override
	public Object eval(int opt, String expression) throws Throwable  {
		// Same as opt evaluation with no context, hack or scope supplied.
		return eval(opt, expression, null, null);
	}

	public SyntaxTree parser(String formula) throws Throwable {
		return null;
	}

	@Override
	public Object eval(SyntaxTree syntaxTree, AppEvalContext evalContext, IHackEvalContext<AppEvalContext> hackContext) throws Throwable {
		return null;
	}

	public Object eval(SyntaxTree syntaxTree) throws Throwable {
		return null;
	}

	@Override
	public Object getValue(AppEvalContext evalContext, EvalScope evalScope, String objectName, String property) throws Throwable {
		return null;
	}

	@Override
	public void setValue(AppEvalContext evalContext, EvalScope evalScope, String objectName, String property, Object newValue) throws Throwable {
		
	}

	@Override
	public IEvalContext resolveObject(AppEvalContext evalContext, EvalScope evalScope, String objectName) throws Throwable {
		return null;
	}

	@Override
	public Object evalObject(AppEvalContext evalContext, String objectName, String methodName, Object[] arguments) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(AppEvalContext evalContext, String objectName, String macroName) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(AppEvalContext evalContext, EvalScope evalScope, String name, Object macro, Object[] arguments, IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(AppEvalContext evalContext, String name, int loopType, Object target) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(AppEvalContext evalContext, EvalScope evalScope, String objectName, String methodName) throws Throwable {
		return null;
	}

	public void finish() {
		
	}

	public Object eval(SyntaxTree syntaxTree, EvalScope evalScope) throws Throwable {
		return null;
	}

}
