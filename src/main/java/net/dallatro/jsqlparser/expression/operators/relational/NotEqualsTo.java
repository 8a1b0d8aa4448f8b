/*
 * Models an inequality comparison that keeps its operator as written: the no-argument and
 * two-operand constructors keep "<>", while the parser passes "<>" or "!=" through the string
 * constructor, so getStringExpression gives back the spelling from the source.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;

/**
 * left &lt;&gt; right (or != as written).
 */
public class NotEqualsTo extends BinaryExpression {
	private String operator = "<>";

	public NotEqualsTo() {
	}

	public NotEqualsTo(String operator) {
		this.operator = operator;
	}

	public NotEqualsTo(Expression leftExpression, Expression rightExpression) {
		super(leftExpression, rightExpression);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String getStringExpression() {
		return operator;
	}
}
