/*
 * Node for a remainder that is written either with % or with the word MOD. The flag changes only
 * the operator text; both operands go to BinaryExpression.
 */
package net.dallatro.jsqlparser.expression.operators.arithmetic;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;

/**
 * left % right, or "left MOD right" (modString).
 */
public class Modulo extends BinaryExpression {
	/**
	 * False by default, so a newly built Modulo prints %.
	 */
	private boolean modString = false;

	public Modulo() {
	}

	public Modulo(Expression leftExpression, Expression rightExpression) {
		super(leftExpression, rightExpression);
	}

	/**
	 * Whether the modulo was written with the word MOD.
	 */
	public boolean isModString() {
		return modString;
	}

	public void setModString(boolean modString) {
		this.modString = modString;
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String getStringExpression() {
		// With modString set, "a MOD b" keeps the word; otherwise the text is "a % b".
		return modString ? "MOD" : "%";
	}
}
