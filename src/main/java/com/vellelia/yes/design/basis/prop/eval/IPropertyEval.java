/*
 * Evaluates a script text to a boolean or to a string.
 */
package com.vellelia.yes.design.basis.prop.eval;

public interface IPropertyEval {

	public boolean evalBoolean(String script);

	public String evalString(String script);
}
