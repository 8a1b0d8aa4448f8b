/*
 * Wraps one expression and a ColDataType, prints through ExpressionDeParser and walks only the
 * wrapped expression.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.statement.create.table.ColDataType;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * CAST(expression AS type).
 */
public class CastExpression extends AbstractSqlElement implements Expression {
	private Expression leftExpression;
	private ColDataType type;

	public Expression getLeftExpression() {
		return leftExpression;
	}

	public void setLeftExpression(Expression leftExpression) {
		this.leftExpression = leftExpression;
	}

	public ColDataType getType() {
		return type;
	}

	public void setType(ColDataType type) {
		this.type = type;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// The ColDataType is not passed to traversal, so visitors see only the converted
		// expression.
		traversal(leftExpression, visitor);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		// This calls visit(CastExpression), which by default walks into the left expression rather
		// than handling the cast itself.
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		return ExpressionDeParser.deParse(this);
	}
}
