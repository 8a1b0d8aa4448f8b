/*
 * Node for the strict comparison ">". The operands are held by BinaryExpression, and this class
 * supplies the symbol and the visitor call.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;

/**
 * left > right
 */
public class GreaterThan extends BinaryExpression {
	/**
	 * Builds the comparison without its sides, which are set later.
	 */
	public GreaterThan() {
	}

	public GreaterThan(Expression leftExpression, Expression rightExpression) {
		super(leftExpression, rightExpression);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String getStringExpression() {
		return ">";
	}
}
