/*
 * Holds the tested expression, both range bounds and a NOT flag for a BETWEEN test. All three
 * parts start null and are set one by one; traversal visits them in written order, and the text
 * form comes from the expression deparser.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * left [NOT] BETWEEN start AND end.
 */
public class Between extends AbstractSqlElement implements Expression {
	private Expression leftExpression;
	/**
	 * Lower bound, the one written before AND.
	 */
	private Expression betweenExpressionStart;
	/**
	 * Upper bound, the one written after AND.
	 */
	private Expression betweenExpressionEnd;
	/**
	 * False gives plain BETWEEN; true gives NOT BETWEEN.
	 */
	private boolean not = false;

	public Expression getLeftExpression() {
		return leftExpression;
	}

	public void setLeftExpression(Expression leftExpression) {
		this.leftExpression = leftExpression;
	}

	public Expression getBetweenExpressionStart() {
		return betweenExpressionStart;
	}

	public void setBetweenExpressionStart(Expression betweenExpressionStart) {
		this.betweenExpressionStart = betweenExpressionStart;
	}

	public Expression getBetweenExpressionEnd() {
		return betweenExpressionEnd;
	}

	public void setBetweenExpressionEnd(Expression betweenExpressionEnd) {
		this.betweenExpressionEnd = betweenExpressionEnd;
	}

	public boolean isNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// Left side first, then the start, then the end, so a visitor sees "x BETWEEN 1 AND 5" as
		// x, 1, 5.
		traversal(leftExpression, visitor);
		traversal(betweenExpressionStart, visitor);
		traversal(betweenExpressionEnd, visitor);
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
