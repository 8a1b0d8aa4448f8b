/*
 * Appends a CREATE TABLE statement to a caller-supplied buffer. It writes the table name, then the
 * column definitions and constraints as one bracketed comma list, then the table options separated
 * by spaces.
 */
package net.dallatro.jsqlparser.util.deparser;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.statement.create.table.ColumnDefinition;
import net.dallatro.jsqlparser.statement.create.table.CreateTable;

/**
 * Writes a CREATE TABLE back to SQL text.
 */
public class CreateTableDeParser {
	protected StringBuffer buffer;

	public CreateTableDeParser(StringBuffer buffer) {
		this.buffer = buffer;
	}

	public void deParse(CreateTable createTable) {
		buffer.append("CREATE TABLE ").append(createTable.getTable().getWholeTableName());
		// Column definitions go in before constraints, so that order is kept in the bracketed
		// list; when both are null or empty, no brackets are written, giving just "CREATE TABLE
		// t".
		List<String> parts = new ArrayList<String>();
		if (createTable.getColumnDefinitions() != null) {
			for (ColumnDefinition definition : createTable.getColumnDefinitions()) {
				parts.add(definition.toString());
			}
		}
		if (createTable.getConstraints() != null) {
			parts.addAll(createTable.getConstraints());
		}
		if (!parts.isEmpty()) {
			buffer.append(" (").append(String.join(", ", parts)).append(')');
		}
		if (createTable.getTableOptionsStrings() != null) {
			// Each option gets its own leading space, so options ["A", "B"] after "(x INT)" give
			// "(x INT) A B".
			for (String option : createTable.getTableOptionsStrings()) {
				buffer.append(' ').append(option);
			}
		}
	}
}
