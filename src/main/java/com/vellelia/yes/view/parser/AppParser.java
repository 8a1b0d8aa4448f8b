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

/**
 * Expression environment at application level; only expression kind 0 evaluates, the rest of the
 * interface returns null or does nothing.
 */
public class AppParser implements IEvalEnv<AppEvalContext> , IEval<AppEvalContext> {
	private Parser<AppEvalContext> parser = null;
	private VE ve = null;
	
	
	public AppParser(VE ve) {
		// Every AppParser shares the one AppFunctionImplMap instance.
		this.parser = new Parser<AppEvalContext>(AppFunctionImplMap.getAppInstance());
		this.ve = ve;
	}

	@Override
	public Object eval(int paramInt, String paramString, AppEvalContext paramTContext, IHackEvalContext<AppEvalContext> paramIHackEvalContext) throws Throwable {
		return eval(paramInt, paramString, paramTContext, paramIHackEvalContext, (EvalScope)null);
	}


	@Override
	public Object eval(int paramInt, String paramString, AppEvalContext paramTContext, IHackEvalContext<AppEvalContext> paramIHackEvalContext, EvalScope paramScope) throws Throwable {
		Object obj = null;
		  switch (paramInt)
		  {
		  case 0:
		    SyntaxTree localSyntaxTree = new SyntaxTree();
	    	// Fills in a fresh context and root scope when they are missing so that callers may
	    	// pass null.
	    	if (paramTContext == null) {
	    		paramTContext = new AppEvalContext(this.ve);
	    	}
	    	if (paramIHackEvalContext != null) {
	    		// The hack runs after the default context is made, so it can also adjust a newly
	    		// created context.
	    		paramIHackEvalContext.hack(paramTContext);
	    	}
	    	if (paramScope == null) {
	    		paramScope = new EvalScope(null);
	    	}
			// The heap is fetched but not stored; unlike ViewParser, no result variable is seeded
			// here.
			paramScope.getHeap();
		    obj = this.parser.eval(this, paramString, localSyntaxTree, paramTContext, paramScope);
		    break;
		}
		return obj;
	}

	@Override
	public Object eval(int paramInt, String paramString) throws Throwable  {
		return eval(paramInt, paramString, null, null);
	}

	public SyntaxTree parser(String paramString) throws Throwable {
		return null;
	}

	@Override
	public Object eval(SyntaxTree paramSyntaxTree, AppEvalContext paramTContext, IHackEvalContext<AppEvalContext> paramIHackEvalContext) throws Throwable {
		return null;
	}

	public Object eval(SyntaxTree paramSyntaxTree) throws Throwable {
		return null;
	}

	@Override
	public Object getValue(AppEvalContext paramTContext, EvalScope paramScope, String paramString1, String paramString2) throws Throwable {
		return null;
	}

	@Override
	public void setValue(AppEvalContext paramTContext, EvalScope paramScope, String paramString1, String paramString2, Object paramObject) throws Throwable {
		
	}

	@Override
	public IEvalContext resolveObject(AppEvalContext paramTContext, EvalScope paramScope, String paramString) throws Throwable {
		return null;
	}

	@Override
	public Object evalObject(AppEvalContext paramTContext, String paramString1, String paramString2, Object[] paramArrayOfObject) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(AppEvalContext paramTContext, String paramString1, String paramString2) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(AppEvalContext paramTContext, EvalScope paramScope, String paramString1, Object paramObject, Object[] paramArrayOfObject, IExecutor paramIExecutor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(AppEvalContext paramTContext, String paramString, int paramInt, Object paramObject) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(AppEvalContext paramTContext, EvalScope paramScope, String paramString1, String paramString2) throws Throwable {
		return null;
	}

	public void finish() {
		
	}

	public Object eval(SyntaxTree paramSyntaxTree, EvalScope paramScope) throws Throwable {
		return null;
	}

}
