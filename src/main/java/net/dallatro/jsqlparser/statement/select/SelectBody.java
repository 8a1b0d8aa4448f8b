package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.ISqlElement;

/**
 * The body of a select: a plain select or a union.
 */
public interface SelectBody extends ISqlElement {
	/**
	 * Each body passes itself to the SelectVisitor overload for its kind.
	 */
	void accept(SelectVisitor selectVisitor);
}
