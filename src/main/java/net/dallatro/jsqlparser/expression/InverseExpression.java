/*
 * Holds the single operand of a unary minus, starting null unless given to the constructor.
 * Traversal descends into that one operand, and the text form is built by the expression deparser
 * rather than here.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * The arithmetic negation "-expression".
 */
public class InverseExpression extends AbstractSqlElement implements Expression {
	private Expression expression;

	/**
	 * Leaves the operand null until setExpression is called.
	 */
	public InverseExpression() {
	}

	public InverseExpression(Expression expression) {
		this.expression = expression;
	}

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// The negated operand is this node's only child.
		traversal(expression, visitor);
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
