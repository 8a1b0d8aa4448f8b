/*
 * Stores the optional switch, the WHEN list and the optional ELSE, walks them in that order and
 * prints through ExpressionDeParser.
 */
package net.dallatro.jsqlparser.expression;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * CASE [switch] WHEN ... THEN ... [ELSE ...] END. The switch expression is null for the searched
 * form.
 */
public class CaseExpression extends AbstractSqlElement implements Expression {
	private Expression switchExpression;
	private List<WhenClause> whenClauses;
	private Expression elseExpression;

	public Expression getSwitchExpression() {
		return switchExpression;
	}

	public void setSwitchExpression(Expression switchExpression) {
		this.switchExpression = switchExpression;
	}

	/**
	 * These accessors use the raw List type although the field is List<WhenClause>, so they accept
	 * and return any List; an element of the wrong type only fails when it is read as a
	 * WhenClause.
	 */
	public List getWhenClauses() {
		return whenClauses;
	}

	public void setWhenClauses(List whenClauses) {
		this.whenClauses = whenClauses;
	}

	public Expression getElseExpression() {
		return elseExpression;
	}

	public void setElseExpression(Expression elseExpression) {
		this.elseExpression = elseExpression;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// A null switch or else is skipped by the traversal helper; the order switch, whens, else
		// matches the written text.
		traversal(switchExpression, visitor);
		traversal(whenClauses, visitor);
		traversal(elseExpression, visitor);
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
