package net.dallatro.jsqlparser.expression.operators.arithmetic;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;

/**
 * left / right, or the integer division "left DIV right" (divString) as MySQL writes it.
 */
public class Division extends BinaryExpression {
	/**
	 * False means "/"; the parse of the text decides which one is kept.
	 */
	private boolean divString = false;

	public Division() {
	}

	public Division(Expression leftExpression, Expression rightExpression) {
		super(leftExpression, rightExpression);
	}

	/**
	 * Whether the division was written with the word DIV.
	 */
	public boolean isDivString() {
		return divString;
	}

	public void setDivString(boolean divString) {
		this.divString = divString;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String getStringExpression() {
		// The spelling is kept so "a DIV b" and "a / b" print back as written; in SQL the two
		// divide differently.
		return divString ? "DIV" : "/";
	}
}
