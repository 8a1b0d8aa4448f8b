package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * An operator with a left and a right operand, written "left op right" (with a leading NOT when
 * negated).
 */
public abstract class BinaryExpression extends AbstractSqlElement implements Expression {
	private Expression leftExpression;
	private Expression rightExpression;
	private boolean not = false;

	/**
	 * Both operands stay null until the setters are called; traversal then skips them.
	 */
	public BinaryExpression() {
	}

	public BinaryExpression(Expression leftExpression, Expression rightExpression) {
		this.leftExpression = leftExpression;
		this.rightExpression = rightExpression;
	}

	public Expression getLeftExpression() {
		return leftExpression;
	}

	public void setLeftExpression(Expression expression) {
		this.leftExpression = expression;
	}

	public Expression getRightExpression() {
		return rightExpression;
	}

	public void setRightExpression(Expression expression) {
		this.rightExpression = expression;
	}

	public boolean isNot() {
		return not;
	}

	/**
	 * Only turns negation on; setNot(false) is the way to clear it.
	 */
	public void setNot() {
		this.not = true;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	/**
	 * The operator as written between the operands, e.g. "=" or "AND".
	 */
	public abstract String getStringExpression();

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// Left before right, so the visit order follows the text order.
		traversal(leftExpression, visitor);
		traversal(rightExpression, visitor);
	}

	@Override
	public String toString() {
		// Printing goes through the deparser, so toString gives the same text as deparsing the
		// statement.
		return ExpressionDeParser.deParse(this);
	}
}
