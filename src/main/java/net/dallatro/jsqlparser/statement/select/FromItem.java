package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.ISqlElement;

/**
 * Something a select reads rows from: a table, a sub-select or a bracketed join.
 */
public interface FromItem extends ISqlElement {
	void accept(FromItemVisitor fromItemVisitor);

	/**
	 * Null or empty when no alias was written.
	 */
	String getAlias();

	void setAlias(String alias);

	/**
	 * The join that brings this item into its select (for a bracketed join: its inner join).
	 */
	Join getJoin();

	void setJoin(Join join);
}
