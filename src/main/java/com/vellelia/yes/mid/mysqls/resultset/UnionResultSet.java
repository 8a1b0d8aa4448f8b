/*
 * Merges the result sets produced for one select into a single read-only JDBC ResultSet.
 * newResultSet runs the distinct, duplicate-removal and group-function steps over the list of
 * members. It then returns the one remaining member as is, or builds a UnionResultSet whose rows
 * list has one entry per member row, sorted by OrderByUtil when an order is given. Cursor moves
 * change rowIndex, position the member that owns the target row and store that member in
 * resultSet. Getters then delegate to that member, and only getObject(int) first maps the column
 * index through the column labels. The two getObject overloads that take a row number read any row
 * without moving the cursor.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yes.mid.dbcache.datatable.OrderByUtil;
import com.vellelia.yes.mid.dbcache.structure.OrderBy;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Presents several result sets as one scrollable result set. rows maps each union row number to a
 * (result set, position) pair. resultSet is the member that holds the current row, and scalar
 * getters read from it. While resultSet is null, those getters return null, false or zero instead
 * of throwing. Update methods and most driver-level properties are not supported and throw
 * NotImplemented.
 */
public class UnionResultSet implements ResultSetGetObjectByPos {
	/**
	 * getMetaData reads this only when resultSets is empty, for example after close(), and builds
	 * an EmptyResultSetMetaData from it.
	 */
	final SelectSqlInfo selectSqlInfo;
	/**
	 * Members in the order they were appended. getMetaData, findColumn and close work on this
	 * list, while navigation goes through rows. findColumn looks only at the first member.
	 */
	List<ResultSetGetObjectByPos> resultSets = new ArrayList<ResultSetGetObjectByPos>();
	/**
	 * This is the current union row. 0 means before the first row, and rows.size() means after the
	 * last.
	 */
	int rowIndex;
	/**
	 * Index i holds union row i, and each entry's pos is the 1-based row number inside its member.
	 * After OrderByUtil sorts the list, union order no longer follows member order.
	 */
	List<ResultSetAndPos> rows = new ArrayList<ResultSetAndPos>();
	/**
	 * absolute, beforeFirst and afterLast set this. It is null until the first move, after
	 * absolute(0), and after afterLast on an empty union, which is why every scalar getter tests
	 * it.
	 */
	ResultSet resultSet;

	/**
	 * Starts with no members and the cursor before the first row. Members must be added with
	 * appendResultSet before any navigation, or every move finds only the placeholder.
	 */
	public UnionResultSet(SelectSqlInfo selectSqlInfo) {
		this.selectSqlInfo = selectSqlInfo;
		// index 0 is a placeholder so that row numbers start at 1
		rows.add(null);
		rowIndex = 0;
	}

	/**
	 * The row count is taken once, when the result set is appended. Rows the result set gains or
	 * loses later are not reflected in rows.
	 */
	private void appendResultSet(ResultSetGetObjectByPos resultSet) throws SQLException {
		// The member is added before its rows are counted, so close() and getMetaData see it even
		// when it contributes no rows.
		resultSets.add(resultSet);
		// rc is the member's row count at this moment. With rc of 0 the loop adds nothing.
		int rc = ResultSetUtil.getRowCount(resultSet);
		for (int i = 1; i <= rc; i++) {
			// Example: appending member A with 2 rows and then B with 3 gives rows [null, (A,1),
			// (A,2), (B,1), (B,2), (B,3)], so union row 4 is row 2 of B.
			rows.add(new ResultSetAndPos(resultSet, i));
		}
	}

	/**
	 * Runs the distinct, duplicate-removal and group-function steps on resultSets, which is
	 * changed in place. Returns either the single surviving result set or a new union over all of
	 * them.
	 */
	public static ResultSetGetObjectByPos newResultSet(SelectSqlInfo selectSqlInfo, List<ResultSetGetObjectByPos> resultSets, boolean onLine, List<OrderBy> orderByList)
			throws SQLException {
		// an empty first result set is dropped when others follow
		if (resultSets.size() > 1 && ResultSetUtil.getRowCount(resultSets.get(0)) == 0) {
			// Dropping it lets a single remaining result set be returned directly further down.
			// With one input it is kept even when empty, so getMetaData still has a source of
			// column labels.
			resultSets.remove(0);
		}
		// Each step below runs only while notMerge is false. The first step that returns true
		// skips the rest and forces a UnionResultSet to be built, even when only one result set is
		// left.
		boolean notMerge = false;

		// Unlike the later steps, this one always runs, and its result alone decides whether the
		// others are tried.
		notMerge = DistinctProcess.process(selectSqlInfo, resultSets);

		// Removing duplicate data across result sets is skipped for online queries.
		if (!onLine && !notMerge) {
			// Reached only for offline queries, and only when the previous step returned false.
			notMerge = DistinctProcess.distinctData(resultSets);
		}
		// This runs only for queries that selectSqlInfo marks as possibly returning repeated data,
		// and only while no earlier step has asked for a union.
		if(!notMerge && selectSqlInfo.isDataMayRepeat()){//Merge Step 2
			notMerge = RemoveRepeatOIDProcess.process(resultSets, selectSqlInfo);//自动去重列处理
		}
		if(!notMerge){
			// This is the last step. It runs only when none of the earlier ones returned true.
			notMerge = FunctionGroupProcess.process(selectSqlInfo, resultSets);
		}
		// This is the fast path: one result set that no step flagged is returned as is, without
		// any wrapping or ordering. orderByList is ignored on this path.
		if (resultSets.size() == 1 && !notMerge) {
			// The caller gets the member object itself, not a wrapper, so closing it or moving its
			// cursor acts on that member directly.
			return resultSets.get(0);
		}
		// Rows are numbered 1..n in the order the result sets appear in the list, after any
		// removals above.
		UnionResultSet rs = new UnionResultSet(selectSqlInfo);
		for (ResultSetGetObjectByPos resultSet : resultSets) {
			// Each call counts the member's rows again, so a member left empty by the steps above
			// adds no entries but still stays in resultSets.
			rs.appendResultSet(resultSet);
		}
		// A null or empty orderByList leaves rows in append order.
		if (orderByList != null && orderByList.size() > 0) {
			// Sorting reorders the combined row list in place. It has to run after every result
			// set is appended, or rows appended later would stay unsorted.
			OrderByUtil.orderBy(rs.rows, orderByList);
		}
		return rs;
	}

	/**
	 * This overload passes null for orderByList, so the rows of a built union keep append order.
	 */
	public static ResultSetGetObjectByPos newResultSet(SelectSqlInfo selectSqlInfo, List<ResultSetGetObjectByPos> resultSets, boolean onLine) throws SQLException {
		return newResultSet(selectSqlInfo, resultSets, onLine, null);
	}

	/**
	 * rowIndex is set before the lookup, so a row outside 0..rows.size()-1 makes rows.get throw
	 * with rowIndex already changed. absolute(0) picks the placeholder, leaves resultSet null and
	 * returns false. Otherwise the owning member is moved to its own row x.pos: in the
	 * appendResultSet example, union row 4 moves member B to its row 2.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		rowIndex = row;
		ResultSetAndPos x = rows.get(rowIndex);
		this.resultSet = x.resultSet;
		// The result is whatever the member's absolute reports for that position.
		return resultSet == null ? false: resultSet.absolute(x.pos);
	}

	/**
	 * resultSet is left pointing at the member that owns the last union row, so scalar getters
	 * still call that member while it is past its end.
	 */
	@Override
	public void afterLast() throws SQLException {
		// sz is the number of real rows, because the placeholder at index 0 is excluded.
		int sz = rows.size() - 1;
		// For an empty union the index becomes 1, which equals rows.size(). next() compares
		// against that same value.
		rowIndex = sz == 0 ? 1 : sz + 1;
		// Only the last member is moved past its end. The union's own "after last" state is
		// carried by rowIndex.
		this.resultSet = sz == 0 ? null : rows.get(sz).resultSet;
		// The null test covers only the empty union, where no member was chosen.
		if (this.resultSet != null) {
			this.resultSet.afterLast();
		}
	}

	/**
	 * Makes the member that owns union row 1 current and moves it before its first row. On an
	 * empty union only rowIndex changes, and resultSet keeps whatever value it had before.
	 */
	@Override
	public void beforeFirst() throws SQLException {
		rowIndex = 0;
		if (rows.size() > 1) {
			this.resultSet = rows.get(1).resultSet;
			this.resultSet.beforeFirst();
		}
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new NotImplemented();

	}

	/**
	 * Closes each member in resultSets, then empties both lists. After this getRowCount returns -1
	 * and getMetaData falls back to EmptyResultSetMetaData, while resultSet and rowIndex keep
	 * their old values.
	 */
	@Override
	public void close() throws SQLException {
		for (ResultSet rs : resultSets) {
			rs.close();
		}
		// The lists are cleared only after the loop, so if a member's close throws, both lists
		// keep their entries.
		resultSets.clear();
		rows.clear();
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new NotImplemented();

	}

	/**
	 * The label is looked up in the first member only, so the index returned is that member's.
	 * With resultSets empty, as after close(), get(0) throws IndexOutOfBoundsException.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		return resultSets.get(0).findColumn(columnLabel);
	}

	/**
	 * On an empty union this only resets rowIndex. Otherwise it goes through absolute(1) and
	 * returns true whatever absolute reported.
	 */
	@Override
	public boolean first() throws SQLException {
		int sz = rows.size() - 1;
		if (sz == 0) {
			rowIndex = 0;
			return false;
		}
		this.absolute(1);
		return true;
	}

	/**
	 * Returns the live list, including the null placeholder at index 0. Changes made by a caller
	 * are seen by this object.
	 */
	public List<ResultSetAndPos> getRows() {
		return rows;
	}

	/**
	 * Stream, LOB, array, ref, row id, URL and XML getters are not delegated. Each one throws
	 * NotImplemented even when a row is current.
	 */
	@Override
	public Array getArray(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Array getArray(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * The index goes straight to the current member, without the label mapping that getObject(int)
	 * applies. If the members order their columns differently, the index therefore follows the
	 * current member's own order.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getBigDecimal(columnIndex);
	}

	/**
	 * This deprecated form passes the scale through unchanged and uses the same null check.
	 */
	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getBigDecimal(columnIndex, scale);
	}

	/**
	 * The current member resolves the label itself, so differing column order between members does
	 * not matter here.
	 */
	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getBigDecimal(columnLabel);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getBigDecimal(columnLabel, scale);
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * A false returned while no member is current looks the same as a stored false.
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return false;
		}
		return resultSet.getBoolean(columnIndex);
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return false;
		}
		return resultSet.getBoolean(columnLabel);
	}

	/**
	 * Returns 0 while no member is current. The index is not mapped through labels.
	 */
	@Override
	public byte getByte(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return 0;
		}
		return resultSet.getByte(columnIndex);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return 0;
		}
		return resultSet.getByte(columnLabel);
	}

	/**
	 * Returns null, not an empty array, while no member is current.
	 */
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getBytes(columnIndex);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getBytes(columnLabel);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Clob getClob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Clob getClob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getConcurrency() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Like the other date and time getters, this passes the index to the current member without
	 * label mapping.
	 */
	@Override
	public Date getDate(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getDate(columnIndex);
	}

	/**
	 * The Calendar goes to the member unchanged. Without a current member it is ignored and null
	 * is returned.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getDate(columnIndex, cal);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getDate(columnLabel);
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getDate(columnLabel, cal);
	}

	/**
	 * Returns 0.0 while no member is current, so a missing row reads the same as a stored zero.
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return 0.0;
		}
		return resultSet.getDouble(columnIndex);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return 0.0;
		}
		return resultSet.getDouble(columnLabel);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Returns 0f while no member is current. Otherwise the member does the conversion.
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return 0f;
		}
		return resultSet.getFloat(columnIndex);
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return 0f;
		}
		return resultSet.getFloat(columnLabel);
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Example: on union row 4 of the appendResultSet example, getInt(1) returns column 1 of row 2
	 * of member B.
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return 0;
		}
		return resultSet.getInt(columnIndex);
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return 0;
		}
		return resultSet.getInt(columnLabel);
	}

	/**
	 * Returns 0L while no member is current. The index refers to the current member's own column
	 * order.
	 */
	@Override
	public long getLong(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return 0L;
		}
		return resultSet.getLong(columnIndex);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return 0L;
		}
		return resultSet.getLong(columnLabel);
	}

	/**
	 * A new metadata object is built on each call, so mapColumnIndex, which calls this once per
	 * getObject(int), builds one each time. With members present, UnionResultSetMetaData gets the
	 * live resultSets list. With none, the metadata comes from selectSqlInfo instead.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		ResultSetMetaData metadata;
		int rc = resultSets.size();
		if (rc > 0) {
			metadata = new UnionResultSetMetaData(resultSets);
		} else {
			metadata = new EmptyResultSetMetaData(this.selectSqlInfo);
		}
		return metadata;
	}

	private int hiddenColumnCount = 0;

	/**
	 * Stores the count on the union object only. The members' own values are not changed.
	 */
	@Override
	public void setHiddenColumnCount(int count) {
		this.hiddenColumnCount = count;
	}

	@Override
	public int getHiddenColumnCount() {
		return this.hiddenColumnCount;
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Returns null while no member is current, with no label mapping.
	 */
	@Override
	public String getNString(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getNString(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getNString(columnLabel);
	}

	/**
	 * This is the only index-based getter that maps the column. The index is read as a union
	 * column, turned into a label through getMetaData, and then resolved in the current member, so
	 * members whose columns come in different orders still return the value for the same label.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		int index = mapColumnIndex(columnIndex);
		return resultSet.getObject(index);
	}

	// maps a column index of the union to the index of the same label in the current result set
	private int mapColumnIndex(int unionColumnIndex) throws SQLException {
		// Example: if union column 2 is labelled B but the current member's column 2 is labelled
		// A, the member's own index for B is used instead. Labels are compared ignoring case.
		String unionColumnLable = this.getMetaData().getColumnLabel(unionColumnIndex);
		// This assumes the current member has at least unionColumnIndex columns.
		String realColumnLable = resultSet.getMetaData().getColumnLabel(unionColumnIndex);
		// When the labels already match, the index is used as is and no lookup is needed.
		if (unionColumnLable.equalsIgnoreCase(realColumnLable)) {
			return unionColumnIndex;
		}
		// Otherwise the member turns the union label into its own column index.
		return resultSet.findColumn(unionColumnLable);
	}

	/**
	 * The parameter rowIndex hides the field, so this reads a union row directly through the
	 * member's positional getObject without moving the cursor or changing resultSet. rowIndex must
	 * lie in 1..getRowCount(), because 0 selects the null placeholder. The column index is not
	 * mapped through labels.
	 */
	@Override
	public Object getObject(int rowIndex, int columnIndex) throws SQLException {
		ResultSetAndPos x = rows.get(rowIndex);
		return x.resultSet.getObject(x.pos, columnIndex);
	}

	/**
	 * Unlike getObject(int), this form passes the index to the member without mapping.
	 */
	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getObject(columnIndex, type);
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getObject(columnIndex, map);
	}

	/**
	 * The current member resolves the label, so no mapping is needed.
	 */
	@Override
	public Object getObject(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getObject(columnLabel);
	}

	/**
	 * Same as the index form above, except that the member resolves the label. The union cursor is
	 * not moved.
	 */
	@Override
	public Object getObject(int rowIndex, String columnLabel) throws SQLException {
		ResultSetAndPos x = rows.get(rowIndex);
		return x.resultSet.getObject(x.pos, columnLabel);
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getObject(columnLabel, type);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getObject(columnLabel, map);
	}

	@Override
	public Ref getRef(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Ref getRef(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Returns the union row number, not the member's own. It is 0 before the first row, n+1 after
	 * afterLast on n rows, and 1 after afterLast on an empty union.
	 */
	@Override
	public int getRow() throws SQLException {
		return rowIndex;
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Returns 0 while no member is current.
	 */
	@Override
	public short getShort(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return 0;
		}
		return resultSet.getShort(columnIndex);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return 0;
		}
		return resultSet.getShort(columnLabel);
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * No owning Statement is held by the union, and callers get NotImplemented.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Example: on union row 1 of the appendResultSet example, getString(2) returns column 2 of row
	 * 1 of member A.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getString(columnIndex);
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getString(columnLabel);
	}

	/**
	 * Returns null while no member is current. Otherwise the index goes to the member unchanged.
	 */
	@Override
	public Time getTime(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTime(columnIndex);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTime(columnIndex, cal);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTime(columnLabel);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTime(columnLabel, cal);
	}

	/**
	 * Returns null while no member is current, and the index is not mapped through labels.
	 */
	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTimestamp(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTimestamp(columnIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTimestamp(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		if (resultSet == null) {
			return null;
		}
		return resultSet.getTimestamp(columnLabel, cal);
	}

	/**
	 * This throws even though the union does scroll through absolute, last and previous.
	 */
	@Override
	public int getType() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public URL getURL(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void insertRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		int sz = rows.size() - 1;
		// This reports the state of the last member only, not of the union's own rowIndex.
		return sz == 0 ? true : rows.get(sz).resultSet.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		// This checks the first member only. It answers true for an empty union.
		return rows.size() - 1 == 0 ? true : rows.get(1).resultSet.isBeforeFirst();
	}

	@Override
	public boolean isClosed() throws SQLException {
		// This checks only the first member, and an empty union counts as closed. After close()
		// clears rows, rows.size() - 1 is -1, so the union also counts as closed.
		return rows.size() - 1 <= 0 ? true : rows.get(1).resultSet.isClosed();
	}

	/**
	 * This is decided from rowIndex alone. It is true right after absolute(1), first(), or next()
	 * from before the first row.
	 */
	@Override
	public boolean isFirst() throws SQLException {
		return rows.size() - 1 == 0 ? false : rowIndex == 1;
	}

	/**
	 * Example: with 5 real rows it is true only while rowIndex is 5. After afterLast rowIndex is
	 * 6, and it returns false.
	 */
	@Override
	public boolean isLast() throws SQLException {
		int sz = rows.size() - 1;
		return sz == 0 ? false : rowIndex == sz;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * rowIndex is set before the emptiness test, so on an empty union it becomes 0, as in
	 * beforeFirst, and resultSet is not touched.
	 */
	@Override
	public boolean last() throws SQLException {
		int sz = rows.size() - 1;
		rowIndex = sz;
		// absolute sets rowIndex to sz again and makes the last row's member current.
		return sz == 0 ? false : this.absolute(sz);
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Example: with 3 rows and the cursor on row 3, rowIndex becomes 4, which equals rows.size(),
	 * so afterLast runs and false is returned. From 0 it moves to row 1 through absolute.
	 */
	@Override
	public boolean next() throws SQLException {
		rowIndex++;
		// This relies on the index increasing one at a time. If the cursor is already past
		// rows.size(), this test fails, and absolute then throws.
		if (rowIndex == rows.size()) {
			this.afterLast();
			return false;
		}
		return this.absolute(rowIndex);
	}

	/**
	 * From row 1 rowIndex becomes 0, and beforeFirst moves the first member back before its start
	 * and false is returned. From the after-last position n+1 it moves to row n.
	 */
	@Override
	public boolean previous() throws SQLException {
		rowIndex--;
		// A call made before the first row gives -1. That value passes this test and reaches
		// absolute, where rows.get throws IndexOutOfBoundsException.
		if (rowIndex == 0) {
			this.beforeFirst();
			return false;
		}
		return this.absolute(rowIndex);
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Only absolute, first, last, next and previous move the cursor. Relative moves throw.
	 */
	@Override
	public boolean relative(int rows) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean rowDeleted() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNString(String columnLabel, String nString) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateRow() throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new NotImplemented();

	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new NotImplemented();

	}

	/**
	 * Reports on the last read of whatever member is current now, so a cursor move to another
	 * member between the getter and this call changes which member answers. resultSet is used
	 * without a null check, so a member must be current.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return resultSet.wasNull();
	}

	/**
	 * This excludes the placeholder at index 0.
	 */
	public int getRowCount() {
		// Example: members with 2 and 3 rows give rows.size() of 6 and a count of 5.
		return this.rows.size() - 1;
	}
}
