/*
 * Describes one FROM-clause join through independent keyword flags, the item joined on the right
 * and its optional ON condition. The flags are not checked against each other here; the text from
 * toString depends on how SelectDeParser.deparseJoin reads them. Traversal visits the right item
 * before the ON condition, which matches their order in the written SQL.
 */
package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

/**
 * One join of a FROM clause: [NATURAL] [LEFT|RIGHT|FULL] [OUTER|INNER|CROSS] JOIN item [ON expr],
 * or a simple join "a, b". parentLeftJoin marks an inner join made from a left join when a
 * statement was rewritten.
 */
public class Join extends AbstractSqlElement {
	/**
	 * Each keyword flag starts false and is set on its own, so a LEFT OUTER join needs both left
	 * and outer set.
	 */
	private boolean outer = false;
	private boolean right = false;
	private boolean left = false;
	private boolean natural = false;
	private boolean full = false;
	private boolean inner = false;
	private boolean cross = false;
	private boolean simple = false;
	/**
	 * Kept apart from the left flag so that an inner join made from a left join can still be
	 * recognised after rewriting.
	 */
	private boolean parentLeftJoin = false;
	/**
	 * Only the item after JOIN is held here; the other side of the join is not stored in this
	 * object.
	 */
	private FromItem rightItem;
	/**
	 * Null when no ON condition was written.
	 */
	private Expression onExpression;

	public boolean isOuter() {
		return outer;
	}

	public void setOuter(boolean outer) {
		this.outer = outer;
	}

	public boolean isRight() {
		return right;
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}

	public boolean isNatural() {
		return natural;
	}

	public void setNatural(boolean natural) {
		this.natural = natural;
	}

	public boolean isFull() {
		return full;
	}

	public void setFull(boolean full) {
		this.full = full;
	}

	public boolean isInner() {
		return inner;
	}

	public void setInner(boolean inner) {
		this.inner = inner;
	}

	public boolean isCross() {
		return cross;
	}

	public void setCross(boolean cross) {
		this.cross = cross;
	}

	/**
	 * Whether the join is the comma form "FROM a, b".
	 */
	public boolean isSimple() {
		return simple;
	}

	public void setSimple(boolean simple) {
		this.simple = simple;
	}

	public boolean isParentLeftJoin() {
		return parentLeftJoin;
	}

	public void setParentLeftJoin(boolean parentLeftJoin) {
		this.parentLeftJoin = parentLeftJoin;
	}

	public FromItem getRightItem() {
		return rightItem;
	}

	public void setRightItem(FromItem rightItem) {
		this.rightItem = rightItem;
	}

	public Expression getOnExpression() {
		return onExpression;
	}

	public void setOnExpression(Expression onExpression) {
		this.onExpression = onExpression;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		traversal(rightItem, visitor);
		traversal(onExpression, visitor);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		new SelectDeParser(b).deparseJoin(this);
		// trim drops any blanks the de-parser writes before or after the join, so the text begins
		// with its first keyword or item.
		return b.toString().trim();
	}
}
