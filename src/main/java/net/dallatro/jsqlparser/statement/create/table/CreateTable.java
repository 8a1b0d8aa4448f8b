/*
 * Holds a parsed CREATE TABLE as its table, typed column definitions, and constraints and options
 * left as text. It dispatches to StatementVisitor and prints itself through CreateTableDeParser
 * instead of building the text here. Setters keep the given lists themselves, so a caller that
 * changes a list afterwards changes the statement.
 */
package net.dallatro.jsqlparser.statement.create.table;

import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.StatementVisitor;
import net.dallatro.jsqlparser.util.deparser.CreateTableDeParser;

/**
 * CREATE TABLE table (column definitions [, constraints]) [options]. Constraints (PRIMARY KEY
 * (...), ...) and table options are kept as written.
 */
public class CreateTable extends AbstractSqlElement implements Statement {
	private Table table;
	private List<ColumnDefinition> columnDefinitions;
	/**
	 * Each constraint is one written text, not parsed into columns.
	 */
	private List<String> constraints;
	/**
	 * Table options after the closing parenthesis, kept as written words.
	 */
	private List<String> tableOptionsStrings;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public List<ColumnDefinition> getColumnDefinitions() {
		return columnDefinitions;
	}

	public void setColumnDefinitions(List<ColumnDefinition> columnDefinitions) {
		this.columnDefinitions = columnDefinitions;
	}

	public List<String> getConstraints() {
		return constraints;
	}

	public void setConstraints(List<String> constraints) {
		this.constraints = constraints;
	}

	public List<String> getTableOptionsStrings() {
		return tableOptionsStrings;
	}

	public void setTableOptionsStrings(List<String> tableOptionsStrings) {
		this.tableOptionsStrings = tableOptionsStrings;
	}

	@Override
	public void accept(StatementVisitor statementVisitor) {
		statementVisitor.visit(this);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		// The printed text is whatever the deparser writes into the buffer, so changes to the
		// output format belong in CreateTableDeParser.
		new CreateTableDeParser(b).deParse(this);
		return b.toString();
	}
}
