/*
 * Holds one CREATE TABLE column as its name, a typed ColDataType and spec words, and prints them
 * space-separated.
 */
package net.dallatro.jsqlparser.statement.create.table;

import java.util.List;

/**
 * One column of a CREATE TABLE: name type [specs], the specs (NOT NULL, DEFAULT 0, ...) kept as
 * written words.
 */
public class ColumnDefinition {
	private String columnName;
	private ColDataType colDataType;
	private List<String> columnSpecStrings;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public ColDataType getColDataType() {
		return colDataType;
	}

	public void setColDataType(ColDataType colDataType) {
		this.colDataType = colDataType;
	}

	public List<String> getColumnSpecStrings() {
		return columnSpecStrings;
	}

	public void setColumnSpecStrings(List<String> columnSpecStrings) {
		this.columnSpecStrings = columnSpecStrings;
	}

	@Override
	public String toString() {
		// Requires columnName, since a StringBuilder cannot start from null. The type is added
		// through its toString, so id, INTEGER and [NOT, NULL] give "id INTEGER NOT NULL"; null
		// specs add nothing.
		StringBuilder b = new StringBuilder(columnName).append(' ').append(colDataType);
		if (columnSpecStrings != null) {
			for (String spec : columnSpecStrings) {
				b.append(' ').append(spec);
			}
		}
		return b.toString();
	}
}
