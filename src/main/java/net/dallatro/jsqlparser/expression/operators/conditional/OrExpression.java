/*
 * Models the SQL OR of two expressions as a binary node. Visitors reach it through accept, and
 * getStringExpression gives the operator word "OR".
 */
package net.dallatro.jsqlparser.expression.operators.conditional;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;

/**
 * left OR right
 */
public class OrExpression extends BinaryExpression {
	public OrExpression() {
	}

	public OrExpression(Expression leftExpression, Expression rightExpression) {
		super(leftExpression, rightExpression);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String getStringExpression() {
		return "OR";
	}
}
