/*
 * Holds one ORDER BY entry: its expression, its direction and an optional null placement. toString
 * writes the expression through ExpressionDeParser and appends only what differs from the
 * defaults, so an ascending entry without a NULLS clause comes out as the bare expression.
 * Traversal walks only the expression.
 */
package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

/**
 * One element of an ORDER BY: expression [ASC|DESC] [NULLS FIRST|NULLS LAST].
 */
public class OrderByElement extends AbstractSqlElement {
	public enum NullOrdering {
		NULLS_FIRST, NULLS_LAST
	}

	private Expression expression;
	/**
	 * Defaults to ascending, so the no-argument constructor yields an ASC entry.
	 */
	private boolean asc = true;
	private NullOrdering nullOrdering;

	public OrderByElement() {
	}

	public OrderByElement(Expression expression, boolean asc) {
		this.expression = expression;
		this.asc = asc;
	}

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	/**
	 * The NULLS FIRST/LAST written, or null.
	 */
	public NullOrdering getNullOrdering() {
		return nullOrdering;
	}

	public void setNullOrdering(NullOrdering nullOrdering) {
		this.nullOrdering = nullOrdering;
	}

	public void accept(OrderByVisitor orderByVisitor) {
		orderByVisitor.visit(this);
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(expression, visitor);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(ExpressionDeParser.deParse(expression));
		// ASC is never written; for example "price" with asc false and NULLS_LAST gives "price
		// DESC NULLS LAST".
		if (!asc) {
			b.append(" DESC");
		}
		if (nullOrdering != null) {
			b.append(nullOrdering == NullOrdering.NULLS_FIRST ? " NULLS FIRST" : " NULLS LAST");
		}
		return b.toString();
	}
}
