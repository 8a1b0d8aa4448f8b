/*
 * Pairs a parsed table reference with a plain select, with both references fixed at construction.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

class TableAndPlainSelect {
	final Table table;
	final PlainSelect plainSelect;

	public TableAndPlainSelect(final Table table, final PlainSelect plainSelect) {
		this.table = table;
		this.plainSelect = plainSelect;
	}
}
