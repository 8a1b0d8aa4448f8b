package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.ISqlElement;

/**
 * One item of a select list: *, table.* or an expression with its alias.
 */
public interface SelectItem extends ISqlElement {
	/**
	 * Each item passes itself to the SelectItemVisitor overload for its kind.
	 */
	void accept(SelectItemVisitor selectItemVisitor);
}
