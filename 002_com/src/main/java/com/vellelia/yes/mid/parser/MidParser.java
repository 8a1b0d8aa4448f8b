/*
 * Evaluates formula expressions and JavaScript text on behalf of a BaseContext. Expressions go
 * through a Parser built from the given function map, and this object is passed to it as the
 * evaluation environment. The parser then calls back here for values, macros, loops and objects,
 * and each of those calls is forwarded to the context given at construction. JavaScript runs in a
 * script engine that is obtained from that context on first use and then reused for later script
 * calls. Syntax trees can be parsed once with parser and evaluated repeatedly through the tree
 * overloads.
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
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import javax.script.Invocable;
import javax.script.ScriptEngine;

/**
 * 表达式求值环境：解析执行表达式或 JavaScript，取值、宏和循环等操作委托给构造时传入的上下文。
 **/
public class MidParser<EC extends BaseContext> implements IEvalEnv<EC>,IEval<EC> {
	/**
	 * Context given at construction; it stands in when a caller passes a null context, and it
	 * receives the forwarded getValue, setValue, macro, loop and object calls, which still pass
	 * the caller's context on as their first argument.
	 */
	private EC context = null;
	private Parser<EC> parser = null;
	/**
	 * Created on first JavaScript use and reused by eval and evalJS afterwards.
	 */
	private ScriptEngine scriptEngine = null;
	
	public MidParser(EC context,IFuncImplMap funMapEx) {
		this.context = context;
		this.parser = new Parser<EC>(funMapEx);
	}
	
	public Parser<EC> getParser(){
		return parser;
	}

	@Override
	public Object eval(int type,String parsable, EC context,IHackEvalContext<EC> hack) throws Throwable {
		return this.eval(type,parsable, context, hack, null);
	}

	@Override
	public Object getValue(EC context, EvalScope evalScope, String object, String key) throws Throwable {
		return this.context.getValue(context, evalScope, object, key);
	}

	@Override
	public Object eval(int type,String parsable) throws Throwable {
		return this.eval(type,parsable, context, null);
	}

	@Override
	public void setValue(EC context, EvalScope evalScope, String object, String key, Object value) throws Throwable {
		this.context.setValue(context, evalScope, object, key, value);
	}

	@Override
	public Object checkMacro(EC context, String flag, String name) throws Throwable {
		// Only an absent or empty flag asks the context; any other flag yields null.
		if (flag == null || flag.isEmpty()) {
			return this.context.checkMacro(context, name);
		}
		return null;
	}

	@Override
	public Object evalMacro(EC context, EvalScope scope, String macro, Object item, Object[] args, IExecutor funcExecutor) throws Throwable {
		return this.context.evalMacro(context, scope, macro, item, args, funcExecutor);
	}

	@Override
	public Object eval(int type, String parsable, EC context, IHackEvalContext<EC> hack, EvalScope additionalVars)throws Throwable {
		Object result = null;
		// Type 0 is a formula expression and type 1 is JavaScript; any other type matches no case
		// and returns null.
		switch (type) {
		// 表达式
		case 0:
			// A null context falls back to the constructor's context, and a null scope is replaced
			// by an empty EvalScope, so the parser gets both in this branch.
			if(context == null){
				context = this.context;
			}
			if(additionalVars == null){
				additionalVars = new EvalScope(null);
			}
			// Passing this as the environment lets the parser call back into getValue, checkMacro,
			// getLoop and the other methods here.
			result = parser.eval(this, parsable, context, additionalVars);
			break;

		// JavaScript
		case 1: {
			if(scriptEngine ==null){
				scriptEngine = this.context.ensureScriptEngine();
			}
			// The JavaScript path does not use context, hack or additionalVars.
			result =scriptEngine.eval(parsable);
		}
		}
		return result;
	}

	public Object evalJS(String functionName, Object[] args) throws Throwable {
		if(this.scriptEngine == null){
			scriptEngine = this.context.ensureScriptEngine();
		}
		// Throws ClassCastException if the engine from ensureScriptEngine does not implement
		// Invocable; the function must already be defined in the engine, for example by an earlier
		// eval of type 1.
		return ((Invocable)scriptEngine).invokeFunction(functionName, args); 
	}

	@Override
	public IObjectLoop getLoop(EC context, String object, int loopType, Object loopCrad) throws Throwable {
		return this.context.getLoop(context, object, loopType, loopCrad);
	}

	public void finish() {
	}
	
	/**
	 * Parses without evaluating, so a tree can be built once and run many times through the
	 * eval(SyntaxTree, ...) overloads.
	 */
	public SyntaxTree parser(String parsable)throws Throwable {
		return this.parser.parse(parsable); 
	}
	
	public Object eval(SyntaxTree tree) throws Throwable {
		// Runs with the constructor's context and a new empty scope on each call.
		return this.parser.eval(this, tree, context, new EvalScope(null));
	}

	public Object eval(SyntaxTree tree, EvalScope evalScope) throws Throwable {
		return this.parser.eval(this, tree, context, evalScope);
	}

	@Override
	public Object eval(SyntaxTree tree, EC context, IHackEvalContext<EC> hack) throws Throwable {
		// Unlike the four-argument overload, this passes context through even when it is null and
		// gives the parser a null scope.
		return this.parser.eval(this, tree, context, null);
	}

	@Override
	public Object eval(SyntaxTree tree, EC context, IHackEvalContext<EC> hack,EvalScope scope) throws Throwable {
		if(context == null ) context =this.context;
		return this.parser.eval(this, tree, context, scope);
	}

	@Override
	public IEvalContext resolveObject(EC context, EvalScope evalScope, String name) throws Throwable {
		IEvalContext ret = null;
		// Only a DefaultContext can map a data object key to a context; for any other context, or
		// null, the result is null.
		if(context != null && context instanceof DefaultContext){
			ret = ((DefaultContext)context).getContextByDataObjectKey(name);
		}
		return ret;
	}

	@Override
	public Object evalObject(EC context, String object, String object2, Object[] valueEvl) throws Throwable {
		return this.context.evalObject(context, object, object2, valueEvl);
	}

	@Override
	public IFunImpl evalFuncImpl(EC context, EvalScope evalScope, String name, String args) throws Throwable {
		// Returns null, so this environment supplies no function implementations of its own.
		return null;
	}
}
