/*
 * The select item "*": it holds no state, goes to visitors through accept, and its text is always
 * a single asterisk.
 */
package net.dallatro.jsqlparser.statement.select;

import net.dallatro.jsqlparser.base.AbstractSqlElement;

/**
 * The select item "*".
 */
public class AllColumns extends AbstractSqlElement implements SelectItem {
	@Override
	public void accept(SelectItemVisitor selectItemVisitor) {
		selectItemVisitor.visit(this);
	}

	@Override
	public String toString() {
		return "*";
	}
}
