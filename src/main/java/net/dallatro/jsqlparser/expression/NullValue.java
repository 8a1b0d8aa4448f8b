/*
 * Stands for the NULL literal; it holds no state and no children, and always prints as NULL.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * The NULL literal.
 */
public class NullValue extends AbstractSqlElement implements Expression {
	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return "NULL";
	}
}
