/*
 * Node for string concatenation written with the double bar. The operands are held by
 * BinaryExpression, and this class only names the operator and dispatches visitors.
 */
package net.dallatro.jsqlparser.expression.operators.arithmetic;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;

/**
 * left || right
 */
public class Concat extends BinaryExpression {
	/**
	 * Starts without operands; they are set afterwards.
	 */
	public Concat() {
	}

	public Concat(Expression leftExpression, Expression rightExpression) {
		super(leftExpression, rightExpression);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String getStringExpression() {
		return "||";
	}
}
