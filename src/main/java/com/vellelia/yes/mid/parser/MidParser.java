/*
 * Evaluates formula expressions and JavaScript against a business context. Formulas run through a
 * Parser that receives this object as its environment, and the interface methods here answer field
 * reads and writes, macros, loops, object calls and function lookup on JSON variables. Most of
 * them forward to the context given at construction, passing along the context the caller
 * supplied. A JavaScript engine is fetched from that context on first use and kept for later
 * script evaluation and evalJS calls.
 */
package com.vellelia.yes.mid.parser;

import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IFuncImplMap;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.view.parser.var.JSONArrayFunImplMap;
import com.vellelia.yes.view.parser.var.JSONObjectFunImplMap;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import org.json.JSONArray;
import org.json.JSONObject;

public class MidParser<EC extends BaseContext> implements IEvalEnv<EC>, IEval<EC>{
	private EC context = null;
	private Parser<EC> parser = null;
	private ScriptEngine scriptEngine = null;
	
	public MidParser(EC context, IFuncImplMap funcImplMap) {
		this.context = context;
		this.parser = new Parser<EC>(funcImplMap);
	}
	
	public Parser<EC> getParser() {
		return this.parser;
	}
	
	@Override
	public Object eval(int type, String expression, EC context, IHackEvalContext<EC> hackEvalContext) throws Throwable {
		return this.eval(type, expression, context, hackEvalContext, null);
	}

	/**
	 * Type 0 runs a formula, type 1 JavaScript, and any other type returns null; hackEvalContext
	 * is not used.
	 */
	@Override
	public Object eval(int type, String expression, EC context, IHackEvalContext<EC> hackEvalContext, EvalScope scope) throws Throwable {
		Object result = null;
		switch(type) {
		// A null context falls back to the constructor's context and a null scope to a fresh
		// top-level EvalScope.
		case 0:
			// formula expression
			if (context == null) {
				context = this.context;
			}
			if (scope == null) {
				scope = new EvalScope(null);
			}
			result = this.parser.eval(this, expression, context, scope);
			break;
		// JavaScript ignores the context argument: the engine comes from the constructor's context
		// and is cached on first use, shared with evalJS.
		case 1:
			// JavaScript
			if (this.scriptEngine == null) {
				this.scriptEngine = this.context.ensureScriptEngine();
			}
			result = this.scriptEngine.eval(expression);
			break;
		default:
			break;
		}	
		return result;
	}

	@Override
	public Object getValue(EC context, EvalScope scope, String tableKey, String fieldKey) throws Throwable {
		return this.context.getValue(context, scope, tableKey, fieldKey);
	}

	@Override
	public Object eval(int type, String expression) throws Throwable {
		return this.eval(type, expression, this.context, null);
	}

	@Override
	public void setValue(EC context, EvalScope scope, String tableKey, String fieldKey, Object value) throws Throwable {
		this.context.setValue(context, scope, tableKey, fieldKey, value);
	}
	
	@Override
	public Object checkMacro(EC context, String module, String name) throws Throwable {
		// Only macros without a module are looked up; any named module yields null.
		if (module == null || module.isEmpty()) {
			return this.context.checkMacro(context, name);
		}
		return null;
	}

	@Override
	public Object evalMacro(EC context, EvalScope scope, String module, Object macro, Object[] args, IExecutor executor) throws Throwable {
		return this.context.evalMacro(context, scope, module, macro, args, executor);
	}

	public Object evalJS(String functionName, Object[] args) throws Throwable {
		if (this.scriptEngine == null) {
			this.scriptEngine = this.context.ensureScriptEngine();
		}
		return ((Invocable)this.scriptEngine).invokeFunction(functionName, args);
	}

	public void finish() {
	}

	@Override
	public IObjectLoop getLoop(EC context, String tableKey, int type, Object filter) throws Throwable {
		return this.context.getLoop(context, tableKey, type, filter);
	}

	/**
	 * Parses once into a tree that the eval(SyntaxTree, ...) overloads can run repeatedly.
	 */
	public SyntaxTree parser(String expression) throws Throwable {
		return this.parser.parse(expression);
	}
	
	/**
	 * Replaces a null context but passes scope through unchanged, unlike the string eval, which
	 * creates one.
	 */
	public Object eval(SyntaxTree tree, EC context, IHackEvalContext<EC> hackEvalContext, EvalScope scope) throws Throwable {
		if (context == null) {
			context = this.context;
		}
		return this.parser.eval(this, tree, context, scope);
	}
	
	@Override
	public Object eval(SyntaxTree tree, EC context, IHackEvalContext<EC> hackEvalContext) throws Throwable {
		// Passes the context as given, even null, and always a null scope.
		return this.parser.eval(this, tree, context, null);
	}
	
	public Object eval(SyntaxTree tree) throws Throwable {
		// Runs with the constructor's context and a fresh EvalScope on each call.
		return this.parser.eval(this, tree, this.context, new EvalScope(null));
	}
	
	public Object eval(SyntaxTree tree, EvalScope scope) throws Throwable {
		return this.parser.eval(this, tree, this.context, scope);
	}

	/**
	 * Reads the variable from the scope's heap, so scope must not be null; JSONObject and
	 * JSONArray values get the function from the matching map, and a missing variable or any other
	 * type yields null.
	 */
	@Override
	public IFunImpl evalFuncImpl(EC context, EvalScope scope, String variableKey, String functionName) throws Throwable {
		IFunImpl impl = null;
		Object object = null;
		if ((object = scope.getHeap().getVariable(variableKey)) != null) {
			if (object instanceof JSONObject) {
				impl = JSONObjectFunImplMap.getInstance().getFunctionImpl(functionName);
			} else if (object instanceof JSONArray) {
				impl = JSONArrayFunImplMap.getInstance().getFunctionImpl(functionName);
			}
		}
		return impl;
	}

	@Override
	public IEvalContext resolveObject(EC context, EvalScope scope, String variableKey) throws Throwable {
		IEvalContext result = null;
		// Only a DefaultContext can resolve a name; any other context, or null, gives null.
		if (context != null && context instanceof DefaultContext) {
			DefaultContext doEvalContext = (DefaultContext) context;
			result = doEvalContext.getContextByDataObjectKey(variableKey);
			
			// When no data object matches, a heap variable is attached to the context itself and
			// the context returned, so its current object changes as a side effect.
			if (result == null) {
				Object object = scope.getHeap().getVariable(variableKey);
				if (object != null) {
					doEvalContext.setObject(object);
					result = doEvalContext;
				}
			}
		}
		return result;
	}

	@Override
	public Object evalObject(EC context, String objectKey, String name, Object[] args) throws Throwable {
		return this.context.evalObject(context, objectKey, name, args);
	}
}
