/*
 * Wraps one bracketed expression together with a NOT flag. Traversal enters the inner expression,
 * and toString goes through the expression deparser.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * An expression in brackets, optionally negated: [NOT] (expression).
 */
public class Parenthesis extends AbstractSqlElement implements Expression {
	private Expression expression;
	private boolean not = false;

	/**
	 * The inner expression stays null and the flag false until they are set.
	 */
	public Parenthesis() {
	}

	public Parenthesis(Expression expression) {
		this.expression = expression;
	}

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	public boolean isNot() {
		return not;
	}

	/**
	 * Can only switch NOT on; setNot(false) is the way to clear it.
	 */
	public void setNot() {
		this.not = true;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// Only the bracketed expression is visited; the brackets add no child of their own.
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
