/*
 * Declares a single operation that takes a string and returns a boolean.
 */
package com.vellelia.yes.design.property.eval;

public interface IPropertyEval {
	
	public boolean evalBoolean(String s);
	
}
