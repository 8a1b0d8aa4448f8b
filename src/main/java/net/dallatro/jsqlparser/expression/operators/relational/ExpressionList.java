/*
 * Holds the members of a bracketed, comma separated list in order. Being an item list, it is
 * reached through ItemsListVisitor rather than ExpressionVisitor, and its traversal covers every
 * member.
 */
package net.dallatro.jsqlparser.expression.operators.relational;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * A comma separated list of expressions, written in brackets.
 */
public class ExpressionList extends AbstractSqlElement implements ItemsList {
	private List<Expression> expressions;

	public ExpressionList() {
		// Starts with an empty, growable list, so members can be added through the list returned
		// by getExpressions.
		this.expressions = new ArrayList<Expression>();
	}

	public ExpressionList(List expressions) {
		// Stores the given list itself rather than a copy, so later changes to that list show
		// here.
		this.expressions = expressions;
	}

	public List getExpressions() {
		return expressions;
	}

	public void setExpressions(List expressions) {
		this.expressions = expressions;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(expressions, visitor);
	}

	@Override
	public void accept(ItemsListVisitor itemsListVisitor) {
		itemsListVisitor.visit(this);
	}

	@Override
	public String toString() {
		return ExpressionDeParser.deParse(this);
	}
}
