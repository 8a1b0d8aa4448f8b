package com.vellelia.yes.mid.materializedquery;

/**
 * One equality join of a materialized query, seen from a table: its own column equals rightColumn
 * of rightTable. rightIndex is the output column that carries the right column's value (set once
 * the output columns are laid out), -1 until then.
 */
public class MQJoinStruct {

	public String leftColumn;

	public String rightTable;

	public String rightColumn;

	/**
	 * A value of -1 means no output column has been assigned yet.
	 */
	public int rightIndex = -1;

	public MQJoinStruct(String leftColumn, String rightTable, String rightColumn) {
		this.leftColumn = leftColumn;
		this.rightTable = rightTable;
		this.rightColumn = rightColumn;
	}
}
