package net.dallatro.jsqlparser.base;

import java.util.List;

import net.dallatro.jsqlparser.query.source.AbstractQuerySource;

/**
 * Base of the statement model: keeps the bound query source and walks the children that each
 * element names in {@link #traversalChildren(IElementVisitor)}.
 */
public abstract class AbstractSqlElement implements ISqlElement {
	private AbstractQuerySource<?> querySource = null;

	@Override
	public void bindQuerySource(AbstractQuerySource<?> querySource) {
		this.querySource = querySource;
	}

	@Override
	public AbstractQuerySource<?> getQuerySource() {
		return this.querySource;
	}

	@Override
	public void traversal(IElementVisitor visitor) {
		// The visitor sees this element before its children; answering false prunes the whole
		// subtree below it.
		if (visitor.visit(this)) {
			traversalChildren(visitor);
		}
	}

	/**
	 * Walks the children of this element; leaves have none.
	 */
	protected void traversalChildren(IElementVisitor visitor) {
	}

	/**
	 * Walks one child, which may be null, an element or a list of elements.
	 */
	protected static void traversal(Object child, IElementVisitor visitor) {
		// Null and any other object, such as a string, are skipped; lists are walked in their own
		// order, nested lists included.
		if (child instanceof ISqlElement) {
			((ISqlElement) child).traversal(visitor);
		} else if (child instanceof List<?>) {
			for (Object item : (List<?>) child) {
				traversal(item, visitor);
			}
		}
	}
}
