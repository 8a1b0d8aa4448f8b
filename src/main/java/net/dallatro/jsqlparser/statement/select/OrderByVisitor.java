package net.dallatro.jsqlparser.statement.select;

/**
 * Visits the elements of an ORDER BY.
 */
public interface OrderByVisitor {
	/**
	 * Called by OrderByElement.accept with the element itself.
	 */
	void visit(OrderByElement orderBy);
}
