/*
 * Evaluates expression strings against one property table. Each eval call parses the string with a
 * parser built on the default function map and passes in this object as the environment, the
 * table's context and a scope kept across calls. Item reads and writes go to the table's property
 * values through getValue and setValue. The callbacks for objects, macros, loops, functions and
 * object resolution return null.
 */
package com.vellelia.yes.design.basis.prop.eval;

import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.parser.DefaultFunImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

/**
 * Evaluates expressions against one property table, where every item key resolves to a property of
 * that table.
 */
public class PropertyParser implements IEvalEnv<PropertyEvalContext> {
	
	private Parser<PropertyEvalContext> parser = null;
	private PropertyEvalContext evalContext = null;
	
	public PropertyParser(IPropertyTable propertyTable) {
		this.parser = new Parser<PropertyEvalContext>(DefaultFunImplMap.getInstance());
		// The context built here is the one eval passes to the parser, so getValue and setValue
		// reach this constructor's table through their context argument.
		this.evalContext = new PropertyEvalContext(propertyTable);
	}
	
	/**
	 * One scope shared by every eval call on this parser, so state set in one expression stays
	 * visible to later ones.
	 */
	private EvalScope scope = new EvalScope(null);
	
	/**
	 * Each call builds a fresh syntax tree, so parsed expressions are not cached between calls.
	 */
	public Object eval(String s) throws Throwable {
		Object result = null;
		SyntaxTree SyntaxTree = new SyntaxTree();
		// Passes this object as the evaluation environment along with the shared context and
		// scope; the result of the expression is returned unchanged.
		result = this.parser.eval(this, s, SyntaxTree, this.evalContext, this.scope);
		return result;
	}
	
	@Override
	public Object getValue(PropertyEvalContext evalContext, EvalScope scope, String objectCode, String itemKey) throws Throwable {
		IPropertyTable pt = evalContext.getPropertyTable();
		// The scope and object code are not consulted; only the item key picks the property.
		return pt.getPropertyValue(itemKey);
	}

	@Override
	public void setValue(PropertyEvalContext evalContext, EvalScope scope, String objectCode, String itemKey, Object value) throws Throwable {
		IPropertyTable pt = evalContext.getPropertyTable();
		// As in getValue, only the item key chooses which property of the table is written.
		pt.setPropertyValue(itemKey, value);
	}

	@Override
	public Object evalObject(PropertyEvalContext evalContext, String objectcode, String itemkey, Object[] arguments) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(PropertyEvalContext evalContext, String objectName, String macroName) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(PropertyEvalContext evalContext, EvalScope scope, String macroName, Object t, Object[] arguments, IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(PropertyEvalContext evalContext, String method, int pos, Object callObj) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(PropertyEvalContext evalContext, EvalScope scope, String funname, String paramCode) throws Throwable {
		return null;
	}

	@Override
	public IEvalContext resolveObject(PropertyEvalContext self, EvalScope scope, String objectCode) throws Throwable {
		return null;
	}

	public void finish() {}

}
