/*
 * Evaluates expressions against a stored context of type EC. Type 0 formula expressions go through
 * a Parser built from the supplied function map, and type 1 script expressions go through a script
 * engine fetched lazily from the stored context. When the parser needs values, macros, loops or
 * object calls, they are handed to the stored context together with the caller's context. The
 * script engine is cached after first use and shared by eval and evalJS. Parsing and evaluating
 * can also be split: a SyntaxTree built by parser() can be evaluated later without parsing again.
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
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

import javax.script.Invocable;
import javax.script.ScriptEngine;

public class MidParser<EC extends BaseContext> implements IEvalEnv<EC>, IEval<EC> {

	private EC context = null;
	private Parser<EC> parser = null;
	private ScriptEngine scriptEngine = null;

	public MidParser(EC context, IFuncImplMap funcImplMap) {
		this.context = context;
		this.parser = new Parser<>(funcImplMap);
	}

	public Parser<EC> getParser() {
		return parser;
	}

	@Override
	public Object eval(int expressionType, String expression, EC context, IHackEvalContext<EC> hackEvalContext)
			throws Throwable {
		return this.eval(expressionType, expression, context, hackEvalContext, null);
	}

	@Override
	public Object eval(int expressionType, String expression, EC context, IHackEvalContext<EC> hackEvalContext,
                       EvalScope scope) throws Throwable {
		// Stays null for any expressionType other than 0 or 1, since the switch has no default.
		Object result = null;
		switch (expressionType) {
		// formula expression
		case 0:
			SyntaxTree syntaxTree = new SyntaxTree();
			// A null context falls back to the one given to the constructor, and a null scope is
			// replaced by a fresh EvalScope, so callers of the four-argument overload get both
			// filled in.
			if (context == null) {
				context = this.context;
			}
			if (scope == null) {
				scope = new EvalScope(null);
			}
			result = this.parser.eval(this, expression, syntaxTree, context, scope);
			break;
		// script expression
		case 1:
			// Script evaluation ignores the passed context, hackEvalContext and scope. The engine
			// comes from the stored context on the first call and is reused afterwards.
			if (this.scriptEngine == null) {
				this.scriptEngine = this.context.ensureScriptEngine();
			}
			result = this.scriptEngine.eval(expression);
			break;
		}
		return result;
	}

	@Override
	public Object eval(int expressionType, String expression) throws Throwable {
		return this.eval(expressionType, expression, this.context, null);
	}

	@Override
	public Object getValue(EC context, EvalScope scope, String formKey, String key) throws Throwable {
		// The stored context does the lookup, but it receives the caller's context, so values
		// resolve against whichever context the parser is evaluating with.
		return this.context.getValue(context, scope, formKey, key);
	}

	@Override
	public void setValue(EC context, EvalScope scope, String formKey, String key, Object value) throws Throwable {
		this.context.setValue(context, scope, formKey, key, value);
	}

	@Override
	public Object checkMacro(EC context, String fieldKey) throws Throwable {
		return this.context.checkMacro(context, fieldKey);
	}

	@Override
	public Object evalMacro(EC context, EvalScope scope, String caller, Object callerObj, Object[] args, IExecutor executor)
			throws Throwable {
		return this.context.evalMacro(context, scope, caller, callerObj, args, executor);
	}

	public Object evalJS(String funcName, Object[] args) throws Throwable {
		if (this.scriptEngine == null) {
			this.scriptEngine = this.context.ensureScriptEngine();
		}
		// Requires the engine to implement Invocable; otherwise this cast throws
		// ClassCastException.
		return ((Invocable) this.scriptEngine).invokeFunction(funcName, args);
	}

	@Override
	public IObjectLoop getLoop(EC context, String args, int loopType, Object source) throws Throwable {
		return this.context.getLoop(context, args, loopType, source);
	}

	@Override
	public IFunImpl evalFuncImpl(EC context, EvalScope scope, String objectKey, String methodName) throws Throwable {
		// Returns null, as resolveObject below does.
		return null;
	}

	@Override
	public IEvalContext resolveObject(EC context, EvalScope scope, String objectkey) throws Throwable {
		return null;
	}

	@Override
	public Object evalObject(EC context, String objKey, String key, Object[] args) throws Throwable {
		return this.context.evalObject(context, objKey, key, args);
	}

	public void finish() {
	}

	/**
	 * Only parses, so the returned tree can be passed to the eval(SyntaxTree ...) overloads as
	 * often as needed.
	 */
	public SyntaxTree parser(String expression) throws Throwable {
		SyntaxTree tree = new SyntaxTree();
		this.parser.parse(expression, tree);
		return tree;
	}

	@Override
	public Object eval(SyntaxTree syntaxTree, EC context, IHackEvalContext<EC> hackEvalContext) throws Throwable {
		// The scope passed on is null, and hackEvalContext is not forwarded; the overloads below
		// pass a fresh or given scope instead.
		return this.parser.eval(this, syntaxTree, context, null);
	}

	public Object eval(SyntaxTree syntaxTree) throws Throwable {
		return this.parser.eval(this, syntaxTree, this.context, new EvalScope(null));
	}

    public Object eval(SyntaxTree syntaxTree, EvalScope scope) throws Throwable {
        return this.parser.eval(this, syntaxTree, this.context, scope);
    }
}
