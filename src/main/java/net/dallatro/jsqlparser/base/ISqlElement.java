package net.dallatro.jsqlparser.base;

/**
 * Any element of a parsed statement: it can be bound to a query source and walked depth-first.
 */
public interface ISqlElement extends ISourceBindable {
	/**
	 * Calls the visitor for this element, then (when the visitor returned true) for each child.
	 */
	void traversal(IElementVisitor visitor);
}
