/*
 * Exposes an expression item's target, formula and dependency strings.
 */
package com.vellelia.yigo.mid.expr;

public interface IExprItem {
	
	String getTarget();
	
	String getFormula();
	
	String getDepend();

}
