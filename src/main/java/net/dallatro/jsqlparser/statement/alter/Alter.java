/*
 * Holds an ALTER TABLE statement as its table plus the unparsed rest, dispatches itself to
 * StatementVisitor, and prints itself back.
 */
package net.dallatro.jsqlparser.statement.alter;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;

/**
 * ALTER TABLE table operation; the operation is kept as written.
 */
public class Alter extends AbstractSqlElement implements Statement {
	private Table table;
	private String operation;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		// Requires table to be set; the operation text follows the whole table name after one
		// space.
		return "ALTER TABLE " + table.getWholeTableName() + " " + operation;
	}
}
