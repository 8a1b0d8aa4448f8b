/*
 * Models a DELETE statement as a target table plus an optional WHERE condition, reachable through
 * statement visitors and element traversal. toString builds the SQL text by giving this object to
 * a DeleteDeParser that writes into a fresh buffer.
 */
package net.dallatro.jsqlparser.statement.delete;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.util.deparser.DeleteDeParser;

/**
 * DELETE FROM table [WHERE ...].
 */
public class Delete extends AbstractSqlElement implements Statement {
	private Table table;
	/**
	 * Stays null until setWhere is called, as for a DELETE written without WHERE.
	 */
	private Expression where;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public Expression getWhere() {
		return where;
	}

	public void setWhere(Expression where) {
		this.where = where;
	}

	@Override
	protected void traversalChildren(IElementVisitor visitor) {
		// The table is traversed before the condition, so visitors meet the target before any
		// column used in WHERE.
		traversal(table, visitor);
		traversal(where, visitor);
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		new DeleteDeParser(b).deParse(this);
		return b.toString();
	}
}
