/*
 * Holds a CREATE INDEX statement: its table, optional type word, index name and column texts. It
 * dispatches to StatementVisitor and rebuilds its SQL text from these fields.
 */
package net.dallatro.jsqlparser.statement.create.index;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;

/**
 * CREATE [type] INDEX name ON table (columns); type is e.g. UNIQUE, or null.
 */
public class CreateIndex extends AbstractSqlElement implements Statement {
	private Table table;
	private String type;
	private String indexName;
	private List<String> columns;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIndexName() {
		return indexName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	/**
	 * Case-insensitive, so "unique" also counts; a null type gives false.
	 */
	public boolean isUnique() {
		return "UNIQUE".equalsIgnoreCase(type);
	}

	/**
	 * The indexed columns as written (name, possibly followed by ASC/DESC).
	 */
	public List<String> getColumns() {
		return columns;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		// Requires table and columns to be set. With type "UNIQUE", name ix, table t and columns
		// [a, b DESC], this prints "CREATE UNIQUE INDEX ix ON t (a, b DESC)"; a null type leaves
		// no extra space.
		return "CREATE " + (type == null ? "" : type + " ") + "INDEX " + indexName + " ON "
				+ table.getWholeTableName() + " (" + String.join(", ", columns) + ")";
	}
}
