package net.dallatro.jsqlparser.expression.operators.relational;

import net.dallatro.jsqlparser.base.ISqlElement;

/**
 * A list of values: an expression list or a sub-select.
 */
public interface ItemsList extends ISqlElement {
	/**
	 * Double dispatch between a sub-select and an expression list.
	 */
	void accept(ItemsListVisitor itemsListVisitor);
}
