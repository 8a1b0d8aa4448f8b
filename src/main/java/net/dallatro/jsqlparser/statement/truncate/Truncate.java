/*
 * Models a TRUNCATE TABLE statement that holds only its target table; visitors reach it through
 * accept, and toString renders it back as SQL.
 */
package net.dallatro.jsqlparser.statement.truncate;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;

/**
 * TRUNCATE TABLE table.
 */
public class Truncate extends AbstractSqlElement implements Statement {
	private Table table;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		// The concatenation uses the table's own toString, so an unset table prints as "TRUNCATE
		// TABLE null".
		return "TRUNCATE TABLE " + table;
	}
}
