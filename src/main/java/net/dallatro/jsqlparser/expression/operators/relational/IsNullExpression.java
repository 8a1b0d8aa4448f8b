/*
 * Tests one expression for NULL, with a NOT flag that turns the test into IS NOT NULL. Traversal
 * enters only the tested expression, and the text form comes from the deparser.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * left IS [NOT] NULL.
 */
public class IsNullExpression extends AbstractSqlElement implements Expression {
	/**
	 * The operand written before IS; it is null until set.
	 */
	private Expression leftExpression;
	/**
	 * Defaults to false, which means plain IS NULL.
	 */
	private boolean not = false;

	public Expression getLeftExpression() {
		return leftExpression;
	}

	public void setLeftExpression(Expression leftExpression) {
		this.leftExpression = leftExpression;
	}

	public boolean isNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// No child stands for NULL itself; only the operand is visited.
		traversal(leftExpression, visitor);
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
