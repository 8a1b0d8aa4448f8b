package net.dallatro.jsqlparser.statement.select;

/**
 * Visits the kinds of select bodies.
 */
public interface SelectVisitor {
	/**
	 * One overload per select body kind; a new body kind needs its own overload.
	 */
	void visit(PlainSelect plainSelect);

	void visit(Union union);
}
