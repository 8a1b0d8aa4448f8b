package net.dallatro.jsqlparser.statement.select;

/**
 * Visits the kinds of select items.
 */
public interface SelectItemVisitor {
	/**
	 * One overload per select item kind; a new kind needs its own overload.
	 */
	void visit(AllColumns allColumns);

	void visit(AllTableColumns allTableColumns);

	void visit(SelectExpressionItem selectExpressionItem);
}
