/*
 * Joins a tested expression to an item list, either an expression list or a sub-select, together
 * with a NOT flag. Traversal visits the left side and then the list, and the text form comes from
 * the deparser.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.ExpressionVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * left [NOT] IN (list or sub-select).
 */
public class InExpression extends AbstractSqlElement implements Expression {
	private Expression leftExpression;
	private ItemsList itemsList;
	/**
	 * True renders the test as NOT IN.
	 */
	private boolean not = false;

	/**
	 * Both parts stay null until they are set.
	 */
	public InExpression() {
	}

	/**
	 * For "x IN (1, 2)" the left expression is x, and the items are the list holding 1 and 2.
	 */
	public InExpression(Expression leftExpression, ItemsList itemsList) {
		this.leftExpression = leftExpression;
		this.itemsList = itemsList;
	}

	public Expression getLeftExpression() {
		return leftExpression;
	}

	public void setLeftExpression(Expression leftExpression) {
		this.leftExpression = leftExpression;
	}

	public ItemsList getItemsList() {
		return itemsList;
	}

	public void setItemsList(ItemsList itemsList) {
		this.itemsList = itemsList;
	}

	public boolean isNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(leftExpression, visitor);
		// The whole item list is passed on, whichever of the two kinds it is.
		traversal(itemsList, visitor);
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
