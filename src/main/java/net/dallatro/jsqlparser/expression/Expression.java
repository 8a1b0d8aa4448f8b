package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.ISqlElement;

/**
 * A value expression of a statement (column, constant, operator, function, sub-select, ...).
 */
public interface Expression extends ISqlElement {
	/**
	 * Each class calls the visit overload for its own type.
	 */
	void accept(ExpressionVisitor expressionVisitor);
}
