/*
 * Evaluates formula strings through one Parser built over the default function map, passing this
 * object as the environment so the parser can call back into getValue and the other hooks.
 * String-based eval calls parse into a fresh SyntaxTree and evaluate in one step. Tree-based eval
 * calls run a tree already built by parse or parser, which skips re-parsing. The opt and hackCtx
 * arguments are accepted but not used by any eval path here.
 */
package com.vellelia.yigo.parser;

import com.vellelia.yes.parser.DefaultFunImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;

/**
 * Base evaluator that parses and evaluates formulas with the default function map. Subclasses
 * supply only impl_getValue; macros, loops, objects and writes are no-ops here.
 */
public abstract class GeneralParser<T extends IEvalContext> implements IEvalEnv<T>, IEval<T> {

	private Parser<T> parser = null;
	
	public GeneralParser() {
		// One Parser per instance, shared by every parse and eval call on it.
		this.parser = new Parser<T>(DefaultFunImplMap.getInstance());
	}

	@Override
	public Object eval(int opt, String expr, T tCtx, IHackEvalContext<T> hackCtx) throws Throwable {
		// Delegates with a null scope, so evaluation runs without an enclosing EvalScope.
		return this.eval(opt, expr, tCtx, hackCtx, null);
	}

	@Override
	public Object eval(int opt, String expr, T tCtx, IHackEvalContext<T> hackCtx,  EvalScope scope) throws Throwable {
		SyntaxTree root = new SyntaxTree();
		// Passing this as the environment is what routes variable reads from the formula to
		// getValue and so to the subclass.
		return this.parser.eval(this, expr, root, tCtx, scope);
	}

	@Override
	public Object eval(int opt, String expr) throws Throwable {
		// Any lookup reaching impl_getValue from this overload receives a null context, so
		// subclasses must accept that.
		return this.eval(opt, expr, null, null);
	}
	
	/**
	 * Builds a new tree on every call, so results are never shared between calls.
	 */
	public SyntaxTree parse(String expr) throws Throwable {
		SyntaxTree root = new SyntaxTree();
		parser.parse(expr, root);
		return root;
	}
	
	public abstract Object impl_getValue(T ctx, EvalScope scope, String info, String columnKey) throws Throwable;
	
	@Override
	public Object getValue(T context, EvalScope evalScope, String formula, String info) throws Throwable {
		// The arguments shift on the way through: formula lands in impl_getValue's info parameter
		// and info lands in columnKey.
		return impl_getValue(context, evalScope, formula, info);
	}

	@Override
	public void setValue(T context, EvalScope evalScope, String formula, String info,
			Object value) throws Throwable {
	}
	
	@Override
	public Object checkMacro(T context, String macroName, String itemKey) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(T context, EvalScope evalScope, String macroName, Object exeData, Object[] argValues,
			IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(T context, String info, int status, Object controlData) throws Throwable {
		return null;
	}

	@Override
	public SyntaxTree parser(String formula) throws Throwable {
		// Same steps as parse, so either method yields an independent tree for the tree-based eval
		// overloads.
		SyntaxTree root = new SyntaxTree();
		parser.parse(formula, root);
		return root;
	}

	@Override
	public Object eval(SyntaxTree stree, T tCtx, IHackEvalContext<T> hackCtx) throws Throwable {
		// Only the context reaches the parser; the scope is fixed to null.
		return parser.eval(this, stree, tCtx, null);
	}

	@Override
	public Object eval(SyntaxTree stree) throws Throwable {
		return parser.eval(this, stree, null, null);
	}

	@Override
	public Object eval(SyntaxTree stree, EvalScope scope) throws Throwable {
		return parser.eval(this, stree, null, scope);
	}
	
    @Override
    public IFunImpl evalFuncImpl(T tCtx, EvalScope scope, String system, String function) throws Throwable {
        return null;
    }

    @Override
    public IEvalContext resolveObject(T tCtx, EvalScope scope, String name) throws Throwable {
        return null;
    }
    
    @Override
    public Object evalObject(T tCtx, String system, String function, Object[] params) throws Throwable {
        return null;
    }

    @Override
    public void finish() {
    
    }
}
