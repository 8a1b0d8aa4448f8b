package net.dallatro.jsqlparser.base;

/**
 * Callback of {@link ISqlElement#traversal(IElementVisitor)}: called for an element before its
 * children; returning false skips the children of that element.
 */
@FunctionalInterface
public interface IElementVisitor {
	/**
	 * False prunes only this element's children; its siblings in a list are still visited.
	 */
	boolean visit(ISqlElement element);
}
