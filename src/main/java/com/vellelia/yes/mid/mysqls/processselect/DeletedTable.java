/*
 * Redirects column references from a table that was removed from a FROM clause to a replacement
 * table name. checkColumn matches the column's qualifier against the removed table's alias, or
 * against its name when it has no alias, and on a match requalifies the column in place.
 * Unqualified or non-matching columns give null.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

public class DeletedTable extends ChangedFromItem {
	/**
	 * Removed table; the ON expression it had is kept in onExpression.
	 */
	final Table table;
	final String tableName;
	final Expression onExpression;

	public DeletedTable(Table table, String tableName, Expression onExpression, PlainSelect parent) {
		super(parent);
		this.table = table;
		this.tableName = tableName;
		this.onExpression = onExpression;
	}

	public Expression checkColumn(Column col, PlainSelect oldSelect) {
		Table table1 = col.getTable();
		String owner = table1 != null ? table1.getWholeTableName() : null;

		// Unqualified columns cannot be attributed to this table, so they are not rewritten.
		if (table1 == null || owner == null) {
			// Don't support this.
			return null;
		}

		// 字段所属的表与被删除的表匹配时，改用替代的表名
		if ((this.table.getAlias() == null && owner.equalsIgnoreCase(this.table.getName())) || owner.equalsIgnoreCase(this.table.getAlias())) {
			Table tb = new Table(null, this.tableName);
			col.setTable(tb);
			return col;
		}

		return null;
	}
}
