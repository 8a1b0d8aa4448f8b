/*
 * Holds the operand tested by EXISTS, together with a NOT flag. There is no left operand, so
 * traversal enters only the right side, and the text form comes from the expression deparser.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * [NOT] EXISTS right, where right is a sub-select.
 */
public class ExistsExpression extends AbstractSqlElement implements Expression {
	/**
	 * Typed as Expression, so any expression can be stored here, though the syntax places a
	 * sub-select in this position.
	 */
	private Expression rightExpression;
	/**
	 * True renders the test as NOT EXISTS.
	 */
	private boolean not = false;

	public Expression getRightExpression() {
		return rightExpression;
	}

	public void setRightExpression(Expression rightExpression) {
		this.rightExpression = rightExpression;
	}

	public boolean isNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(rightExpression, visitor);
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
