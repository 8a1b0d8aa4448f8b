package com.vellelia.yes.excel.utils;

/**
 * The columns a dictionary cell takes in an exported sheet (code and name): the cell's key, its
 * first and last column, and how many columns it spans.
 */
public class DictExpandColumnInfo {
	private String dictTitle = "";
	/**
	 * Start and end stay -1, and the span stays 0, until their setters are called.
	 */
	private int startColumn = -1;
	private int endColumn = -1;
	private int columnSpan = 0;

	public void setDictTitle(String dictTitle) {
		this.dictTitle = dictTitle;
	}

	public String getDictTitle() {
		return this.dictTitle;
	}

	public void setStartColumn(int startColumn) {
		this.startColumn = startColumn;
	}

	public int getStartColumn() {
		return this.startColumn;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}

	public int getEndColumn() {
		return this.endColumn;
	}

	public void setColumnSpan(int columnSpan) {
		this.columnSpan = columnSpan;
	}

	public int getColumnSpan() {
		return this.columnSpan;
	}
}
