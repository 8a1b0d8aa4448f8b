package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.schema.Table;

/**
 * Visits the kinds of FROM items.
 */
public interface FromItemVisitor {
	/**
	 * One overload per FromItem kind, chosen by each item's accept.
	 */
	void visit(Table table);

	void visit(SubSelect subSelect);

	void visit(SubJoin subJoin);
}
