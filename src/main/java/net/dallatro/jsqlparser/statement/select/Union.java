/*
 * Combines plain selects with UNION and holds the ORDER BY and LIMIT that apply to the combined
 * result. Traversal goes through the member selects, then the order elements, then the limit, and
 * toString hands the whole union to SelectDeParser.deParse.
 */
package net.dallatro.jsqlparser.statement.select;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * select UNION [ALL] select ... [ORDER BY ...] [LIMIT ...]; the order and limit apply to the
 * whole union.
 */
public class Union extends AbstractSqlElement implements SelectBody {
	/**
	 * Only plain selects are listed, so a nested union cannot be a direct member.
	 */
	private List<PlainSelect> plainSelects;
	/**
	 * all and distinct are independent flags; this class does not check them against each other.
	 */
	private boolean all = false;
	private boolean distinct = false;
	/**
	 * Orders the whole union and is separate from any ORDER BY that a member plain select carries.
	 */
	private List<OrderByElement> orderByElements;
	private Limit limit;

	public List getPlainSelects() {
		return plainSelects;
	}

	public void setPlainSelects(List plainSelects) {
		this.plainSelects = plainSelects;
	}

	public boolean isAll() {
		return all;
	}

	public void setAll(boolean all) {
		this.all = all;
	}

	/**
	 * Whether it was written UNION DISTINCT.
	 */
	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public List getOrderByElements() {
		return orderByElements;
	}

	public void setOrderByElements(List orderByElements) {
		this.orderByElements = orderByElements;
	}

	public Limit getLimit() {
		return limit;
	}

	public void setLimit(Limit limit) {
		this.limit = limit;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(plainSelects, visitor);
		traversal(orderByElements, visitor);
		traversal(limit, visitor);
	}

	@Override
	public void accept(SelectVisitor selectVisitor) {
		selectVisitor.visit(this);
	}

	@Override
	public String toString() {
		return SelectDeParser.deParse(this);
	}
}
