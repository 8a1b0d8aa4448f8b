/*
 * Represents a bracketed join used where a table could stand, made of a left item, the join
 * bringing in the right item, and an alias. Traversal visits the left item before the join, and
 * toString asks SelectDeParser to write this object as a FROM item.
 */
package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * A join in brackets used as a FROM item: (left join) [alias].
 */
public class SubJoin extends AbstractSqlElement implements FromItem {
	private FromItem left;
	/**
	 * Unlike on other FROM items, this is the join inside the brackets, not one linking this item
	 * to its outer select.
	 */
	private Join join;
	private String alias;

	public FromItem getLeft() {
		return left;
	}

	public void setLeft(FromItem left) {
		this.left = left;
	}

	@Override
	public Join getJoin() {
		return join;
	}

	@Override
	public void setJoin(Join join) {
		this.join = join;
	}

	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(left, visitor);
		traversal(join, visitor);
	}

	@Override
	public void accept(FromItemVisitor fromItemVisitor) {
		fromItemVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		new SelectDeParser(b).visit(this);
		return b.toString();
	}
}
