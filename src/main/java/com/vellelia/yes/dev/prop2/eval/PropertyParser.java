/*
 * Evaluates scripts against a property table. eval runs a script through a Parser built on the
 * default function map, passing this object as the environment. The parser calls back getValue and
 * setValue, which map each identifier to a property of the table given at construction and ignore
 * the object part of a reference. Object resolution, object calls, macros, loops and function
 * lookup all return null here, so scripts can rely only on default functions and plain property
 * ids.
 */
package com.vellelia.yes.dev.prop2.eval;

import com.vellelia.yes.dev.prop2.base.IPropertyTable;
import com.vellelia.yes.parser.DefaultFunImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.IEvalEnv;
import com.vellelia.yes.parser.IFunImpl;
import com.vellelia.yes.parser.IObjectLoop;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.parser.IExecutor;

public class PropertyParser implements IEvalEnv<PropertyEvalContext> {
	private Parser<PropertyEvalContext> parser = null;
	private PropertyEvalContext evalContext = null;
	
	public PropertyParser(IPropertyTable propertyTable) {
		this.parser = new Parser<>(DefaultFunImplMap.getInstance());
		evalContext = new PropertyEvalContext(propertyTable);
	}
	
	/**
	 * A single scope is created with the parser and passed to every eval call, so all scripts run
	 * by this instance share it.
	 */
	private EvalScope scope = new EvalScope(null);
	
	public Object eval(String script) throws Throwable {
		Object result = null;
		SyntaxTree syntaxTree = new SyntaxTree();
		result = parser.eval(this, script, syntaxTree, evalContext, scope);
		return result;
	}
	
	@Override
	public Object getValue(PropertyEvalContext evalContext, EvalScope scope, String object, String id) throws Throwable {
		// The scope and object arguments are not used; id alone picks the property, so a script
		// naming X reads pt.getPropertyValue("X").
		IPropertyTable pt = evalContext.getPropertyTable();
		return pt.getPropertyValue(id);
	}

	@Override
	public void setValue(PropertyEvalContext evalContext, EvalScope scope, String object, String id, Object value) throws Throwable {
		IPropertyTable pt = evalContext.getPropertyTable();
		pt.setPropertyValue(id, value);
	}

	@Override
	public IEvalContext resolveObject(PropertyEvalContext self, EvalScope scope, String object) throws Throwable {
		return null;
	}

	@Override
	public Object evalObject(PropertyEvalContext context, String object, String name, Object[] arguments) throws Throwable {
		return null;
	}

	@Override
	public Object checkMacro(PropertyEvalContext evalContext, String objectName, String name) throws Throwable {
		return null;
	}

	@Override
	public Object evalMacro(PropertyEvalContext evalContext, EvalScope scope, String name, Object macro, Object[] arguments, IExecutor executor) throws Throwable {
		return null;
	}

	@Override
	public IObjectLoop getLoop(PropertyEvalContext evalContext, String name, int loop, Object object) throws Throwable {
		return null;
	}

	@Override
	public IFunImpl evalFuncImpl(PropertyEvalContext evalContext, EvalScope scope, String object, String name) throws Throwable {
		return null;
	}

	public void finish() {
	}
}
