/*
 * Holds a column's type name and its argument texts, and prints them back in SQL form.
 */
package net.dallatro.jsqlparser.statement.create.table;

import java.util.List;

/**
 * A data type as written: name [(arguments)], e.g. VARCHAR(8) or DECIMAL(16, 2).
 */
public class ColDataType {
	private String dataType;
	private List<String> argumentsStringList;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public List<String> getArgumentsStringList() {
		return argumentsStringList;
	}

	public void setArgumentsStringList(List<String> argumentsStringList) {
		this.argumentsStringList = argumentsStringList;
	}

	@Override
	public String toString() {
		// A null or empty list prints the name alone, so "VARCHAR()" never appears; ["16", "2"]
		// gives "DECIMAL(16, 2)".
		if (argumentsStringList == null || argumentsStringList.isEmpty()) {
			return dataType;
		}
		return dataType + "(" + String.join(", ", argumentsStringList) + ")";
	}
}
