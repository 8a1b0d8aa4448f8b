/*
 * Pairs a table with the plain select that contains it; both package-visible final fields are set
 * once by the constructor.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

/**
 * 表与其所在查询的组合
 */
class TableAndPlainSelect {
	
	final Table table;

	final PlainSelect plainSelect;
	
	public TableAndPlainSelect(Table table, PlainSelect plainSelect) {
		this.table = table;
		this.plainSelect = plainSelect;
	}
}
