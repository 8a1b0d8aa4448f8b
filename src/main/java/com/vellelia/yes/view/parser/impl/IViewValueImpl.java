/*
 * Contract for reading and writing a named field on a target object, with an evaluation context
 * and an optional table key.
 */
package com.vellelia.yes.view.parser.impl;

import com.vellelia.yigo.view.expr.ViewEvalContext;

public interface IViewValueImpl {
	public abstract void setValue(Object target, ViewEvalContext context, String tableKey, String fieldKey, Object value) throws Throwable;

	public abstract Object getValue(Object target, ViewEvalContext context, String tableKey, String fieldKey) throws Throwable;
}
