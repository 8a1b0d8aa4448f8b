/*
 * Result set that also reads values by row number and tracks a count of hidden columns, which
 * DistinctProcess leaves out of its keys.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetGetObjectByPos extends ResultSet {

	public Object getObject(int row, int columnIndex) throws SQLException;
	public Object getObject(int row, String columnName) throws SQLException;
	public void setHiddenColumnCount(int hiddenColumnCount);
	public int getHiddenColumnCount();
}
