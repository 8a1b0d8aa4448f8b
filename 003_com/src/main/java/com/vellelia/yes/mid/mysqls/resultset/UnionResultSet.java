/*
 * Presents several row sets as one read-only, scrollable result set, merging them and optionally
 * sorting the combined rows. The static newResultSet factory drops a leading empty set and runs
 * the duplicate-OID, function-group and distinct steps over the list. If one set remains and
 * nothing was merged, it returns that set unchanged; otherwise it builds a union whose rows list
 * maps each union row number to a (set, row) pair, then sorts that list by the query's ORDER BY.
 * Cursor moves set pos, then position the owning set through absolute and record it in
 * curResultSet, which the typed getters read from. The positional getObject overloads look rows up
 * directly and leave the cursor where it is.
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
 * The class itself implements ResultSetGetObjectByPos, so a union can be placed in the list handed
 * to newResultSet like any other set.
 */
public class UnionResultSet implements ResultSetGetObjectByPos{
	
	/**
	 * Read only by getMetaData, which derives column metadata from the query when the union holds
	 * no sets.
	 */
	final SelectSqlInfo select;
	
	/**
	 * Underlying sets in the order they were added; close closes each one, and findColumn and
	 * getMetaData take the column layout from them.
	 */
	List<ResultSetGetObjectByPos> allResultSet = new ArrayList<>();
	
	/**
	 * Current union row number: 0 before the first row, 1..getRowCount() on a row, getRowCount()+1
	 * after the last row, and 1 after afterLast on an empty union.
	 */
	int pos;
	
	/**
	 * Maps each union row number to its underlying set and that set's 1-based row; once sorted,
	 * neighbouring entries can point at different sets.
	 */
	List<ResultSetAndPos> rows = new ArrayList<>();
	
	/**
	 * Set holding the current row, or null before any move; while it is null the typed getters
	 * return null, false or 0 without calling anything.
	 */
	ResultSet curResultSet;

	public UnionResultSet(final SelectSqlInfo select){
		this.select = select;
		
		// index 0 is a placeholder so that rows are addressed from 1
		rows.add(null);
		pos = 0;
	}
	
	/**
	 * Appends one entry per row of rs after the entries already present, numbering rows 1..count
	 * within rs. For sets A with 2 rows and B with 3 added in turn, union rows 1..5 map to
	 * (A,1),(A,2),(B,1),(B,2),(B,3). This has to run before sorting, because sorting reorders
	 * these entries.
	 */
	private void addResultSet(ResultSetGetObjectByPos rs) throws SQLException{
		allResultSet.add(rs);
		int count = ResultSetUtil.getRowCount(rs);
		for(int i = 1; i <= count; i++){
			rows.add(new ResultSetAndPos(rs,i));
		}
	}
	
	/**
	 * Builds the combined view for one select from the per-source sets. The removal below changes
	 * the caller's rsList in place. isOIDMayRepeat is unboxed by the if, so it must not be null.
	 */
	public static ResultSetGetObjectByPos newResultSet(final SelectSqlInfo select, final List<ResultSetGetObjectByPos> rsList,Boolean isOIDMayRepeat) throws SQLException{
		
		// The first set is dropped only when empty and another set follows, so a lone empty set is
		// kept and can be returned as is below. Empty sets later in the list are not checked and
		// stay.
		if(rsList.size() > 1 && ResultSetUtil.getRowCount(rsList.get(0))==0){
			rsList.remove(0);
		}

		// Each merge step reports whether it combined rows. Because || short-circuits, once a step
		// returns true the later steps are not called: with isOIDMayRepeat true and the OID step
		// returning true, neither FunctionGroupProcess nor DistinctProcess runs.
		boolean hasMerge = false;
		if (isOIDMayRepeat) {
			hasMerge = RemoveRepeatOIDProcess.process(rsList);
		}
		
		hasMerge = hasMerge || FunctionGroupProcess.process(select, rsList);
		hasMerge = hasMerge || DistinctProcess.process(select, rsList);
		
		// One set with no merge needs no row mapping, so the caller gets that set itself, not a
		// UnionResultSet. If rsList ends up empty, control falls through and yields a union with
		// no sets and no rows.
		if(rsList.size() == 1 && !hasMerge){
			return rsList.get(0);
		}
		
		UnionResultSet result = new UnionResultSet(select);
		for(ResultSetGetObjectByPos rs : rsList){
			result.addResultSet(rs);
		}
				
		// Sorting only reorders the entries in rows, so union row numbers follow the ORDER BY
		// while each underlying set keeps its own row order. Without an ORDER BY, rows stay
		// grouped set by set in list order.
		List<OrderBy> orderbyObjects = select.getOrderByElements();
		if(orderbyObjects!=null&&orderbyObjects.size()>0){
			OrderByUtil.orderBy(result.rows, orderbyObjects);
		}
		return result;
	}
	
	/**
	 * Same factory with the duplicate-OID step turned off.
	 */
	public static ResultSetGetObjectByPos newResultSet(final SelectSqlInfo sqlInfo, final List<ResultSetGetObjectByPos> rsList) throws SQLException{
		return newResultSet(sqlInfo,rsList,false);
	}

	/**
	 * Looks up the entry for the requested union row and positions its set on the mapped row; the
	 * return value is that set's own absolute result. pos is assigned before the lookup, so a row
	 * above getRowCount() makes rows.get throw IndexOutOfBoundsException with pos already changed.
	 */
	@Override
	public boolean absolute(int row) throws SQLException {
		this.pos = row;
		ResultSetAndPos resultSetAndPos = rows.get(this.pos);
		curResultSet = resultSetAndPos.resultSet;
		// An entry without a set leaves curResultSet null, so the getters fall back to their
		// defaults.
		if(curResultSet==null){
			return false;
		}
		return curResultSet.absolute(resultSetAndPos.pos);
	}

	/**
	 * Puts pos one past the last union row and moves the set owning the last entry past its end,
	 * the same set that isAfterLast later asks. For 3 rows pos becomes 4; for an empty union pos
	 * becomes 1 and curResultSet is cleared.
	 */
	@Override
	public void afterLast() throws SQLException {
		int rowCount = rows.size()-1;
		
		this.pos = rowCount == 0? 1 : rowCount + 1;
		curResultSet = rowCount == 0? null : rows.get(rowCount).resultSet;
		if(curResultSet!=null){
			curResultSet.afterLast();
		}
	}

	/**
	 * Resets pos to 0 and rewinds the set owning union row 1, the set isBeforeFirst consults.
	 * curResultSet then points at that set in its before-first state; with no rows, curResultSet
	 * keeps whatever value it had.
	 */
	@Override
	public void beforeFirst() throws SQLException {
		this.pos = 0;
		if(rows.size()>1){
			curResultSet = rows.get(1).resultSet;
			curResultSet.beforeFirst();			
		}
	}

	/**
	 * Row-change operations here, including cancelRowUpdates, deleteRow, insertRow, updateRow,
	 * refreshRow, moveToInsertRow and moveToCurrentRow, throw NotImplemented.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Warnings are not collected; clearWarnings and getWarnings both throw NotImplemented instead
	 * of doing nothing or returning null.
	 */
	@Override
	public void clearWarnings() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Closes each underlying set, then clears both lists, including the index-0 placeholder. The
	 * size()-1 arithmetic in the other methods then gives -1, so the object must not be navigated
	 * or counted after close.
	 */
	@Override
	public void close() throws SQLException {
		for(ResultSetGetObjectByPos rs : allResultSet){
			rs.close();
		}
		allResultSet.clear();
		rows.clear();
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Column indexes come from the first added set, so they hold for every union row only when all
	 * sets share the same labels in the same order. With no sets added, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	@Override
	public int findColumn(String columnLabel) throws SQLException {
		return allResultSet.get(0).findColumn(columnLabel);
	}

	/**
	 * With no rows this sets pos to 0 and returns false, leaving curResultSet unchanged.
	 */
	@Override
	public boolean first() throws SQLException {
		int rowCount = rows.size()-1;
		if(rowCount == 0){
			this.pos = 0;
			return false;
		}
		absolute(1);
		//第一行肯定是真, 没有就不用做第一行了
		return true; 
	}

	/**
	 * Returns the live list, placeholder at index 0 included; changes to it change what
	 * navigation, the positional getObject and getRowCount see.
	 */
	public List<ResultSetAndPos> getRows() {
		return this.rows;
	}

	/**
	 * Array, stream, LOB, Ref, RowId, SQLXML and URL getters throw NotImplemented; the plain value
	 * getters delegate to the current set.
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
	 * Value getters read the current row from curResultSet; before any move, or on an entry with
	 * no set, they return null, or false/0 for primitives, in place of throwing.
	 */
	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getBigDecimal(columnIndex);
	}

	/**
	 * The deprecated scale variant passes scale through unchanged to the same deprecated method on
	 * the current set.
	 */
	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		if(curResultSet == null)
			return null;
		return  curResultSet.getBigDecimal(columnIndex,scale);
	}

	@Override
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getBigDecimal(columnLabel);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(String columnLabel, int scale)
			throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getBigDecimal(columnLabel,scale);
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
	 * A false returned for lack of a current set cannot be told apart from a stored false value.
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return false;
		return curResultSet.getBoolean(columnIndex);
	}

	@Override
	public boolean getBoolean(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return false;
		return curResultSet.getBoolean(columnLabel);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getByte(columnIndex);
	}

	@Override
	public byte getByte(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getByte(columnLabel);
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getBytes(columnIndex);
	}

	@Override
	public byte[] getBytes(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getBytes(columnLabel);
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

	/**
	 * Cursor properties are not available on this view: getConcurrency, getCursorName,
	 * getFetchDirection, getFetchSize, getHoldability and getType each throw NotImplemented.
	 */
	@Override
	public int getConcurrency() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getCursorName() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getDate(columnIndex);
	}

	/**
	 * The Calendar variants hand cal to the current set unchanged; no time zone handling happens
	 * here.
	 */
	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getDate(columnIndex,cal);
	}

	@Override
	public Date getDate(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getDate(columnLabel);
	}

	@Override
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getDate(columnLabel,cal);
	}

	/**
	 * The 0 returned without a current set matches what the JDBC primitive getters return for SQL
	 * NULL, so callers cannot distinguish the two cases by value.
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getDouble(columnIndex);
	}

	@Override
	public double getDouble(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getDouble(columnLabel);
	}

	@Override
	public int getFetchDirection() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getFetchSize() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public float getFloat(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getFloat(columnIndex);
	}

	@Override
	public float getFloat(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getFloat(columnLabel);
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getInt(columnIndex);
	}

	@Override
	public int getInt(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getInt(columnLabel);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getLong(columnIndex);
	}

	@Override
	public long getLong(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getLong(columnLabel);
	}

	/**
	 * Builds new metadata on each call. It spans allResultSet when any set was added; a union
	 * built from an empty list, or one that was closed, has no sets, so column information comes
	 * from the select instead.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		ResultSetMetaData result;
		if(allResultSet.size()>0){
			result = new UnionResultSetMetaData(allResultSet);
		}else{
			result = new EmptyResultSetMetaData(select);
		}
		return result;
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

	@Override
	public String getNString(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getNString(columnIndex);
	}

	@Override
	public String getNString(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getNString(columnLabel);
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getObject(columnIndex);
	}
	
	/**
	 * Random access by union row: looks up the entry for pos and asks its set for that set's
	 * mapped row. The pos parameter shadows the field, and neither this.pos nor curResultSet is
	 * read or changed, so the cursor stays put. pos must be 1..getRowCount(); index 0 holds the
	 * null placeholder.
	 */
	@Override
	public Object getObject(int pos, int columnIndex) throws SQLException {
		ResultSetAndPos resultSetAndPos = rows.get(pos);
		return resultSetAndPos.resultSet.getObject(resultSetAndPos.pos,columnIndex);
	}
	

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getObject(columnIndex,type);
	}

	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map)
			throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getObject(columnIndex,map);
	}

	@Override
	public Object getObject(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getObject(columnLabel);
	}
	
	/**
	 * Same lookup as the column-index form above, resolving the column by label in the owning set.
	 */
	@Override
	public Object getObject(int pos, String columnLabel) throws SQLException {
		ResultSetAndPos resultSetAndPos = rows.get(pos);
		return resultSetAndPos.resultSet.getObject(resultSetAndPos.pos,columnLabel);
	}

	@Override
	public <T> T getObject(String columnLabel, Class<T> type)
			throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getObject(columnLabel,type);
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map)
			throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getObject(columnLabel,map);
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
	 * Returns pos as is: 0 before the first row, getRowCount()+1 after afterLast on a non-empty
	 * union, and 1 after afterLast on an empty one.
	 */
	@Override
	public int getRow() throws SQLException {
		return pos;
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getShort(columnIndex);
	}

	@Override
	public short getShort(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return 0;
		return curResultSet.getShort(columnLabel);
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
	 * Throws NotImplemented, so no Statement can be reached through this view.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Null comes back both for a SQL NULL and when no set is current.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException {
		if(curResultSet==null)
			return null;
		return curResultSet.getString(columnIndex);
	}

	@Override
	public String getString(String columnLabel) throws SQLException {
		if(curResultSet==null)
			return null;
		return curResultSet.getString(columnLabel);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTime(columnIndex);
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTime(columnIndex,cal);
	}

	@Override
	public Time getTime(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTime(columnLabel);
	}

	@Override
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTime(columnLabel,cal);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTimestamp(columnIndex);
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTimestamp(columnIndex,cal);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTimestamp(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal)
			throws SQLException {
		if(curResultSet == null)
			return null;
		return curResultSet.getTimestamp(columnLabel,cal);
	}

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

	/**
	 * Asks only the set owning the last union row, so the answer follows that set's cursor rather
	 * than pos; an empty union reports true.
	 */
	@Override
	public boolean isAfterLast() throws SQLException {
		int rowCount = rows.size()-1;
		return rowCount == 0? true : rows.get(rowCount).resultSet.isAfterLast();
	}

	/**
	 * Asks only the set owning union row 1; an empty union reports true here as well, so
	 * before-first and after-last are both true when empty.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		int rowCount = rows.size()-1;
		return rowCount == 0? true : rows.get(1).resultSet.isBeforeFirst();
	}

	/**
	 * Reports the closed state of the set owning row 1 only; a union with no rows counts as
	 * closed.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		int rowCount = rows.size()-1;
		return rowCount == 0? true : rows.get(1).resultSet.isClosed();
	}

	/**
	 * Unlike isBeforeFirst, this compares pos alone and consults no set; it is false on an empty
	 * union.
	 */
	@Override
	public boolean isFirst() throws SQLException {
		int rowCount = rows.size()-1;
		return rowCount == 0? false : pos == 1;
	}

	/**
	 * True only when pos equals getRowCount(); with 3 rows only pos 3 qualifies, and after
	 * afterLast pos is 4, so it is false.
	 */
	@Override
	public boolean isLast() throws SQLException {
		int rowCount = rows.size()-1;
		return rowCount == 0? false : pos == rowCount;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * pos is set before the empty check, so an empty union ends with pos 0 and false; otherwise
	 * absolute positions the owning set on the mapped row.
	 */
	@Override
	public boolean last() throws SQLException {
		int rowCount = rows.size()-1;
		this.pos = rowCount;
		return rowCount == 0? false : absolute(rowCount);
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
	 * Advances pos; reaching rows.size(), which is getRowCount()+1 because of the placeholder,
	 * switches to the after-last state. With 2 rows the size is 3: from pos 2, next makes pos 3,
	 * calls afterLast and returns false.
	 */
	@Override
	public boolean next() throws SQLException {
		pos++;
		if(pos == rows.size()){
			afterLast();
			return false;
		}
		return absolute(pos);
	}

	/**
	 * Steps pos back; reaching 0 rewinds to before-first and returns false. With 2 rows, previous
	 * from after-last (pos 3) lands on row 2, and previous from pos 1 gives pos 0 and false.
	 */
	@Override
	public boolean previous() throws SQLException {
		pos --;
		if(pos == 0){
			beforeFirst();
			return false;
		}
		return absolute(pos);
	}

	@Override
	public void refreshRow() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Relative moves throw NotImplemented; absolute, next, previous, first, last, beforeFirst and
	 * afterLast are the moves that work.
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

	/**
	 * Wrapper lookups throw NotImplemented, so neither unwrap nor isWrapperFor gives access to the
	 * underlying sets.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * From here through updateTimestamp, each update method throws NotImplemented, so values
	 * cannot be changed through the union.
	 */
	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, int length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, int length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream,
			long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x)
			throws SQLException {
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
	public void updateCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader,
			int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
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
	public void updateClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnLabel, Reader reader)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length)
			throws SQLException {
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
	public void updateNCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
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
	public void updateNClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNString(int columnIndex, String nString)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNString(String columnLabel, String nString)
			throws SQLException {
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
	public void updateObject(int columnIndex, Object x, int scaleOrLength)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(String columnLabel, Object x, int scaleOrLength)
			throws SQLException {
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
	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject)
			throws SQLException {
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
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x)
			throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Delegates to the set holding the current row, which reports on the last column read from it.
	 * Unlike the getters it has no null check, so it must follow a move that set curResultSet.
	 */
	@Override
	public boolean wasNull() throws SQLException {
		return curResultSet.wasNull();
	}
	
	/**
	 * Number of union rows, not counting the placeholder at index 0; 0 for an empty union.
	 */
	public int getRowCount(){
		return rows.size()-1;
	}

}
