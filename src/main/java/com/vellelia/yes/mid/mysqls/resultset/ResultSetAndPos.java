/*
 * Holds a result set and an integer position together as one immutable pair.
 */
package com.vellelia.yes.mid.mysqls.resultset;

public class ResultSetAndPos {
	/**
	 * 结果集。
	 */
	public final ResultSetGetObjectByPos resultSet;
	/**
	 * 坐标。
	 */
	public final int pos;
	/**
	 * Stores both arguments as given, with no null or range checks.
	 */
	public ResultSetAndPos(ResultSetGetObjectByPos resultSet, int pos) {
		this.resultSet = resultSet;
		this.pos = pos;
	}
}
