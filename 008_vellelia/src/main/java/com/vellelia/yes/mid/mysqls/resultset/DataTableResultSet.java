/*
 * Wraps a DataTable, an in-memory table with its own row cursor, behind the JDBC ResultSet
 * interface so that code written against ResultSet can read and move through rows held in memory.
 * Instances come from the constructor or from the two newInstance factories, which fill a
 * DataTable either from a live ResultSet or from column metadata alone. Every navigation call and
 * every supported getter or setter forwards to that one DataTable. The table's current position is
 * therefore the only cursor state, and it is shared with anyone who holds the table via
 * getDataTable. JDBC column numbers are 1-based and the DataTable's are 0-based, so each
 * index-based forwarder subtracts one, while name-based calls pass the name through unchanged.
 */
package com.vellelia.yes.mid.mysqls.resultset;

import com.vellelia.erp.mid.util.NotImplemented;
import com.vellelia.yigo.struct.datatable.DataTable;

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
import java.util.Calendar;
import java.util.Map;

/**
 * The class keeps no cursor of its own. Positioning calls such as absolute, next or last change
 * the DataTable's position directly, and the reading methods then read the row at that position.
 */
public class DataTableResultSet implements ResultSet {

	/**
	 * Source of every row value and of the cursor position. The same object is returned by
	 * getDataTable, so moves or edits made through either view appear in the other.
	 */
	private DataTable dataTable;
	/**
	 * Reported by getMetaData. It is never null after construction, because the constructor
	 * substitutes metadata derived from the DataTable when none is supplied.
	 */
	private ResultSetMetaData resultSetMetaData = null;
	
	/**
	 * Caller metadata is taken as is, and nothing checks it against the table's columns.
	 * getMetaData therefore describes whatever the caller passed, while the getters read the
	 * DataTable.
	 */
	public DataTableResultSet(DataTable dataTable, ResultSetMetaData metaData) {
		// With no metadata from the caller, a metadata view is built over the DataTable itself. It
		// receives the constructor argument rather than the field, because the field is assigned
		// only afterwards.
		if(metaData == null) {
			resultSetMetaData = new EmptyResultSetMetaDataByDataTable(dataTable);
		}
		else {
			this.resultSetMetaData = metaData;
		}
		this.dataTable = dataTable;
	}
	
	/**
	 * Turns any ResultSet into this type. An argument that is already a DataTableResultSet is
	 * returned itself rather than copied, so both references share one DataTable and one cursor.
	 */
	public static DataTableResultSet newInstance(ResultSet resultSet) throws SQLException {
		if(resultSet instanceof DataTableResultSet) {
			return (DataTableResultSet)resultSet;
		}
		// Metadata is read from the source before the source is handed to populate. It is then
		// kept as the wrapper's metadata, so getMetaData reports the source's column description.
		ResultSetMetaData metaData = resultSet.getMetaData();
		// The DataTable is built by the helper from the source ResultSet. This method does not
		// close the source, so its lifetime stays with the caller and the helper.
		DataTable dataTable = SimpleDocumentDBUtil.populate(resultSet);
		return new DataTableResultSet(dataTable, metaData);
	}
	
	/**
	 * Builds a wrapper from column metadata alone. The same metadata object shapes the DataTable
	 * and is also getMetaData's answer; this overload has no source rows to read.
	 */
	public static DataTableResultSet newInstance(ResultSetMetaData metaData) throws SQLException {
		DataTable dataTable = SimpleDocumentDBUtil.populate(metaData);
		return new DataTableResultSet(dataTable, metaData);
	}
	
	/**
	 * Exposes the backing table itself, so moving its position also moves this result set's
	 * cursor.
	 */
	public DataTable getDataTable() {
		return this.dataTable;
	}
	
	@Override
	public boolean absolute(int row) throws SQLException {
		// The position is set before the range check, so even a row number that returns false
		// changes the table's position. With five rows: absolute(3) sets position 2 and returns
		// true; absolute(0) sets position -1 and returns false; absolute(6) sets position 5 and
		// returns false. absolute(-1) sets position -2 and returns false, because negative numbers
		// are passed through as row - 1 rather than counted from the end.
		this.dataTable.setPos(row - 1);
		if(row >= 1 && row <= dataTable.size()) {
			return true;
		}
		else
			return false;
	}

	@Override
	public void afterLast() throws SQLException {
		// Moves the shared DataTable cursor, and isAfterLast reads that same table state back.
		this.dataTable.afterLast();
	}

	@Override
	public void beforeFirst() throws SQLException {
		// The cursor move goes to the table, so it is visible through isBeforeFirst and through
		// getDataTable.
		this.dataTable.beforeFirst();
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void clearWarnings() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void close() throws SQLException {
		// Closing forwards to the DataTable, so the table reached through getDataTable is closed
		// as well.
		this.dataTable.close();
	}

	@Override
	public void deleteRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int findColumn(String columnName) throws SQLException {
		// Converts the table's 0-based column index to a JDBC 1-based number. A column stored at
		// index 2 yields 3, which getInt(3) or getString(3) turn back into index 2.
		return this.dataTable.getMetaData().findColumnIndexByKey(columnName) + 1;
	}

	@Override
	public boolean first() throws SQLException {
		// The result comes straight from the table's first(), which also moves the shared cursor.
		return this.dataTable.first();
	}

	@Override
	public Array getArray(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Array getArray(String colName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getAsciiStream(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		// JDBC index 1 reaches table column 0. The value comes from the table's numeric accessor,
		// so any conversion of non-numeric columns is up to the DataTable.
		return this.dataTable.getNumeric(columnIndex - 1);
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public BigDecimal getBigDecimal(String columnName) throws SQLException {
		// Name-based forms do no index arithmetic; the column name goes to the table as given.
		return this.dataTable.getNumeric(columnName);
	}

	@Override
	public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public InputStream getBinaryStream(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Blob getBlob(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Blob getBlob(String colName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean getBoolean(int columnIndex) throws SQLException {
		// Uses the same 1-to-0 index shift as every other index-based getter: getBoolean(1) reads
		// table column 0 at the current position.
		return this.dataTable.getBoolean(columnIndex - 1);
	}

	@Override
	public boolean getBoolean(String columnName) throws SQLException {
		return this.dataTable.getBoolean(columnName);
	}

	@Override
	public byte getByte(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public byte getByte(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public byte[] getBytes(int columnIndex) throws SQLException {
		// Byte arrays come from the table's binary accessor for column index minus one.
		return this.dataTable.getBinary(columnIndex - 1);
	}

	@Override
	public byte[] getBytes(String columnName) throws SQLException {
		return this.dataTable.getBinary(columnName);
	}

	@Override
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Reader getCharacterStream(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Clob getClob(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Clob getClob(String colName) throws SQLException {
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

	@Override
	public Date getDate(int columnIndex) throws SQLException {
		// The table's date-time value is cast to java.sql.Date. The call succeeds only when the
		// stored object is a java.sql.Date or null; any other object makes the cast throw
		// ClassCastException.
		return (Date)this.dataTable.getDateTime(columnIndex - 1);
	}

	@Override
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Date getDate(String columnName) throws SQLException {
		// Applies the same cast as the index form, with the column looked up by name.
		return (Date)this.dataTable.getDateTime(columnName);
	}

	@Override
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public double getDouble(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public double getDouble(String columnName) throws SQLException {
		throw new NotImplemented();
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
		throw new NotImplemented();
	}

	@Override
	public float getFloat(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getHoldability() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public int getInt(int columnIndex) throws SQLException {
		// getInt(2) reads table column 1 in the row at the table's current position.
		return this.dataTable.getInt(columnIndex - 1);
	}

	@Override
	public int getInt(String columnName) throws SQLException {
		return this.dataTable.getInt(columnName);
	}

	@Override
	public long getLong(int columnIndex) throws SQLException {
		// getLong(2) reads table column 1 in the row at the current position, like the other
		// index-based getters.
		return this.dataTable.getLong(columnIndex - 1);
	}

	@Override
	public long getLong(String columnName) throws SQLException {
		return this.dataTable.getLong(columnName);
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// Returns either the metadata given at construction or, when none was given, the view
		// built over the DataTable.
		return this.resultSetMetaData;
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Reader getNCharacterStream(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public NClob getNClob(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getNString(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getNString(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Object getObject(int columnIndex) throws SQLException {
		// Hands back whatever object the table holds for column index minus one. No JDBC type
		// mapping is applied here.
		return this.dataTable.getObject(columnIndex - 1);
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Object getObject(int i, Map<String, Class<?>> map) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Object getObject(String columnName) throws SQLException {
		return this.dataTable.getObject(columnName);
	}

	@Override
	public <T> T getObject(String columnName, Class<T> type) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Object getObject(String colName, Map<String, Class<?>> map) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Ref getRef(int i) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Ref getRef(String colName) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Returns the table's 0-based position converted to a 1-based row number.
	 */
	@Override
	public int getRow() throws SQLException {
		// Mirrors absolute: absolute(5) stores position 4, and getRow then reports 4 + 1 = 5.
		return this.dataTable.getPos() + 1;
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public RowId getRowId(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public short getShort(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public short getShort(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public SQLXML getSQLXML(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Statement getStatement() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public String getString(int columnIndex) throws SQLException {
		// getString(1) reads table column 0 at the table's current position.
		return this.dataTable.getString(columnIndex - 1);
	}

	@Override
	public String getString(String columnName) throws SQLException {
		return this.dataTable.getString(columnName);
	}

	@Override
	public Time getTime(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Time getTime(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Time getTime(String columnName, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Timestamp getTimestamp(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
		throw new NotImplemented();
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
	public InputStream getUnicodeStream(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public URL getURL(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public URL getURL(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void insertRow() throws SQLException {
		// Adds a row by appending to the DataTable directly; this class uses no separate
		// insert-row buffer.
		this.dataTable.append();
	}

	/**
	 * Delegates to the table's isAfterLast().
	 */
	@Override
	public boolean isAfterLast() throws SQLException {
		return this.dataTable.isAfterLast();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		// Before-first and after-last checks read the table's own state, so they also reflect
		// moves made through getDataTable.
		return this.dataTable.isBeforeFirst();
	}

	@Override
	public boolean isClosed() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean isFirst() throws SQLException {
		// The answer comes from the table and depends only on its current position, which every
		// navigation method here changes.
		return this.dataTable.isFirst();
	}

	@Override
	public boolean isLast() throws SQLException {
		// Reads the table's own last-row check against the shared position, the same one that
		// last() moves to.
		return this.dataTable.isLast();
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean last() throws SQLException {
		return this.dataTable.last();
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean next() throws SQLException {
		// Each call advances the table's shared cursor and returns the table's answer, so a while
		// (next()) loop ends when the table reports false.
		return this.dataTable.next();
	}

	@Override
	public boolean previous() throws SQLException {
		// Moves the same shared cursor back one row and returns the table's answer.
		return this.dataTable.previous();
	}

	
	@Override
	public void refreshRow() throws SQLException {
		throw new NotImplemented();
	}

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
	public void updateArray(String colName, Array x) throws SQLException {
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
	public void updateAsciiStream(String columnName, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
		
	}

	@Override
	public void updateAsciiStream(String columnName, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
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
	public void updateBinaryStream(String columnName, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBinaryStream(String columnName, InputStream x, long length) throws SQLException {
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
	public void updateBlob(String columnName, Blob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnName, InputStream inputStream) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBlob(String columnName, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();
	}
	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new NotImplemented();
		
	}

	@Override
	public void updateByte(String columnName, byte x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateBytes(String columnName, byte[] x) throws SQLException {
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
	public void updateCharacterStream(String columnName, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateCharacterStream(String columnName, Reader reader, long length) throws SQLException {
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
	public void updateClob(String columnName, Clob x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnName, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateClob(String columnName, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDate(String columnName, Date x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateDouble(String columnName, double x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateFloat(String columnName, float x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		// Writes into the current row of the DataTable at once, at column index minus one. No
		// updateRow call is needed for the value to be in the table.
		this.dataTable.setInt(columnIndex - 1, x);
	}

	@Override
	public void updateInt(String columnName, int x) throws SQLException {
		// The name-based write goes to the table by column name, with no index shift.
		this.dataTable.setInt(columnName, x);
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		// Performs the same immediate write for long values: updateLong(3, x) sets table column 2
		// of the current row.
		this.dataTable.setLong(columnIndex - 1, x);
	}

	@Override
	public void updateLong(String columnName, long x) throws SQLException {
		this.dataTable.setLong(columnName, x);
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
	public void updateNCharacterStream(String columnName, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNCharacterStream(String columnName, Reader reader, long length) throws SQLException {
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
	public void updateNClob(String columnName, NClob nClob) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnName, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNClob(String columnName, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNString(String columnName, String nString) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		// A JDBC null is stored by calling setObject with null at column index minus one.
		this.dataTable.setObject(columnIndex - 1, null);
	}

	@Override
	public void updateNull(String columnName) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException {
		// Stores the object as given, with no JDBC type conversion, at column index minus one of
		// the current row.
		this.dataTable.setObject(columnIndex - 1, x);
	}

	@Override
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateObject(String columnName, Object x) throws SQLException {
		// The name-based store passes the column name through unchanged and writes straight into
		// the current row.
		this.dataTable.setObject(columnName, x);
	}

	@Override
	public void updateObject(String columnName, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateRef(String columnName, Ref x) throws SQLException {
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
	public void updateRowId(String columnName, RowId x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateShort(String columnName, short x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateSQLXML(String columnName, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateString(String columnName, String x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTime(String columnName, Time x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		throw new NotImplemented();
	}

	@Override
	public boolean wasNull() throws SQLException {
		throw new NotImplemented();
	}
	

}
