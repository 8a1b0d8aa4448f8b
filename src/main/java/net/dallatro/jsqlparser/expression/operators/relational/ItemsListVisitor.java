package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * Visits the kinds of item lists (the right side of IN, the values of an INSERT).
 */
public interface ItemsListVisitor {
	/**
	 * Used for IN (SELECT ...) and INSERT ... SELECT.
	 */
	void visit(SubSelect subSelect);

	void visit(ExpressionList expressionList);
}
