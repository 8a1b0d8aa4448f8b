/*
 * Pairs a condition with the result taken when that condition holds, forming one branch of a CASE.
 * Both parts start null and are filled through the setters, and the text form comes from the
 * expression deparser.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * One "WHEN condition THEN result" branch of a CASE.
 */
public class WhenClause extends AbstractSqlElement implements Expression {
	private Expression whenExpression;
	private Expression thenExpression;

	public Expression getWhenExpression() {
		return whenExpression;
	}

	public void setWhenExpression(Expression whenExpression) {
		this.whenExpression = whenExpression;
	}

	public Expression getThenExpression() {
		return thenExpression;
	}

	public void setThenExpression(Expression thenExpression) {
		this.thenExpression = thenExpression;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// The condition is visited before the result, in the same order as the written WHEN ...
		// THEN text.
		traversal(whenExpression, visitor);
		// A result left null is still passed on to traversal like any other child.
		traversal(thenExpression, visitor);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return ExpressionDeParser.deParse(this);
	}
}
