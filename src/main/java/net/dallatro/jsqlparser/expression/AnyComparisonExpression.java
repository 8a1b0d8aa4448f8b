/*
 * Same shape as the ALL form: one SubSelect child, visitor dispatch, and the text "ANY " followed
 * by the sub-select.
 */
package net.dallatro.jsqlparser.expression;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * The right operand "ANY (sub-select)" of a comparison.
 */
public class AnyComparisonExpression extends AbstractSqlElement implements Expression {
	private SubSelect subSelect;

	public AnyComparisonExpression(SubSelect subSelect) {
		this.subSelect = subSelect;
	}

	public SubSelect GetSubSelect() {
		return subSelect;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(subSelect, visitor);
	}

	@Override
	public void accept(ExpressionVisitor expressionVisitor) {
		expressionVisitor.visit(this);
	}

	@Override
	public String toString() {
		// String concatenation prints a null subSelect as the word null, giving "ANY null".
		return "ANY " + subSelect;
	}
}
