/*
 * Node for pattern matching. The operands go to BinaryExpression, and this class adds an optional
 * escape character that is stored without its quotes.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;

/**
 * left [NOT] LIKE right [ESCAPE 'c'].
 */
public class LikeExpression extends BinaryExpression {
	/**
	 * Null means the text has no ESCAPE clause.
	 */
	private String escape = null;

	public LikeExpression() {
	}

	public LikeExpression(Expression leftExpression, Expression rightExpression) {
		super(leftExpression, rightExpression);
	}

	/**
	 * The escape character without quotes, or null.
	 */
	public String getEscape() {
		return escape;
	}

	public void setEscape(String escape) {
		this.escape = escape;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String getStringExpression() {
		// Returns the bare keyword; neither NOT nor the escape character is part of this text.
		return "LIKE";
	}
}
