/*
 * Wraps one Parser, built over DefaultFunImplMap.getInstance(), so that it meets the IEval and
 * IEvalEnv contracts. Script text is parsed into a fresh SyntaxTree, and that tree goes to
 * Parser.eval with this object as the environment. Value reads go to the subclass's impl_getValue.
 * Every other environment hook here returns null or does nothing. IEval's evalEx and prepare are
 * not defined in this abstract class, so a concrete subclass must supply them.
 */
package com.vellelia.yigo.parser;

import com.vellelia.yes.parser.DefaultFunImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IAsyncListener;
import com.vellelia.yes.parser.IDelayDo;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;

public abstract class GeneralParser<T extends IEvalContext> implements IEvalEnv<T>, IEval<T> {
	/**
	 * A single Parser serves parse, parser and eval for the life of the instance.
	 */
	private Parser<T> parser = null;

	public GeneralParser() {
		this.parser = new Parser<T>(DefaultFunImplMap.getInstance());
	}

	@Override
	public Object eval(int type, String script, T evalContext, IHackEvalContext<T> hack, IAsyncListener listener,
			EvalScope scope) throws Throwable {
		// The script is parsed into a tree, which is then evaluated by the tree overload.
		return this.eval(this.parse(script), evalContext, hack, listener, scope);
	}

	@Override
	public Object eval(SyntaxTree tree, T evalContext, IHackEvalContext<T> hack, IAsyncListener listener,
			EvalScope scope) throws Throwable {
		SyntaxTree ret = new SyntaxTree();
		// Passing this as the environment makes the parser's lookups during evaluation come back
		// to getValue and the other overrides in this class; the listener is forwarded as given.
		return this.parser.eval(this, tree, evalContext, listener, null);
	}

	/**
	 * Each call builds a new tree, so parsing the same script twice gives two separate trees, and
	 * any error thrown by Parser.parse propagates to the caller.
	 */
	public SyntaxTree parse(String script) throws Throwable {
		SyntaxTree ret = new SyntaxTree();
		this.parser.parse(script, ret);
		return ret;
	}

	/**
	 * Subclasses must implement value lookup here, because getValue forwards to it unchanged and
	 * no other override in this class reads values.
	 */
	public abstract Object impl_getValue(T evalContext, EvalScope evalScope, String obj, String attr) throws Throwable;

	@Override
	public Object getValue(T evalContext, EvalScope evalScope, String obj, String attr) throws Throwable {
		return this.impl_getValue(evalContext, evalScope, obj, attr);
	}

	/**
	 * Returns null whatever the arguments, so a subclass that needs assignment must override it.
	 */
	@Override
	public IDelayDo setValue(T evalCxt, EvalScope evalScope, String obj, String attr, Object value,
			IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(T evalCxt, String macroName) throws Throwable {
		return null;
	}

	@Override
	public SyntaxTree evalMacroTree(T evalCxt, EvalScope evalScope, String attr, Object macro, Object[] arrayIndice,
			IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(Item parentFactor, IEvalContext evalCxt, Object macro, Object[] arrayIndice,
			IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(T self, String obj, int op, Object object) throws Throwable {
		return null;
	}

	/**
	 * Same steps as parse: a fresh SyntaxTree filled by the shared Parser, exposed under the name
	 * IEval requires.
	 */
	@Override
	public SyntaxTree parser(String express) throws Throwable {
		SyntaxTree ret = new SyntaxTree();
		parser.parse(express, ret);
		return ret;
	}

	@Override
	public IFunImpl evalFuncImpl(T context, EvalScope evalScope, String funName, String sig) throws Throwable {
		return null;
	}
	@Override
	public IEvalContext resolveObject(T parentContext, EvalScope evalScope, String obj) throws Throwable {
		return null;
	}
	@Override
	public Object evalObject(T context, String name, String attr, Object[] indice) throws Throwable {
		return null;
	}
	/**
	 * No cleanup is done at this level.
	 */
	@Override
	public void finish() {}
}
