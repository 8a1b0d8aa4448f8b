package com.vellelia.yes.dev.report;

/**
 * Where the selection of the report grid stands when its properties are gathered: the section,
 * and the row and column within it (-1 when none is selected).
 */
public class ReportContext {
	/**
	 * The constructor always replaces these -1 defaults, so callers pass -1 themselves for none.
	 */
	private int section = -1;
	private int row = -1;
	private int column = -1;

	public ReportContext(int section, int row, int column) {
		this.section = section;
		this.row = row;
		this.column = column;
	}

	public int getSection() {
		return section;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
