/*
 * Presents an in-memory DataTable through the JDBC ResultSet interface, so code that reads a
 * ResultSet can work over rows already held in a table. The static wrap method copies a live
 * ResultSet into a DataTable through SimpleDocumentDBUtil.populate and keeps the source's
 * metadata, while newInstance builds a table from metadata alone. Cursor moves, getters and the
 * supported updaters all delegate to the DataTable, which owns the current-row position; this
 * class mainly turns JDBC's 1-based row and column numbers into the table's 0-based ones. Label
 * lookups in findColumn use the DataTable's own metadata, while getMetaData returns the separately
 * stored ResultSetMetaData, so both should describe the same columns.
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
 * The getObject overloads that take a row position as well as a column pass that row straight to
 * the DataTable, so they name a row explicitly instead of reading the cursor's row like the other
 * getters.
 */
public class DataTableResultSet implements ResultSetGetObjectByPos {
	/**
	 * Holds both the row data and the current-row position that every cursor method and
	 * single-argument getter reads or moves; setDataTable can replace it.
	 */
	private DataTable dataTable;
	/**
	 * Fixed at construction and not rebuilt when setDataTable swaps the table, so after a swap it
	 * still describes the first table's columns unless the new table has the same ones.
	 */
	private ResultSetMetaData resultSetMetaData = null;

	public DataTableResultSet(DataTable dataTable, ResultSetMetaData rsMetaData) {
		// A null rsMetaData is replaced by EmptyResultSetMetaData built from the given table, so
		// an instance made here never holds null metadata.
		if (rsMetaData == null) {
			this.resultSetMetaData = new EmptyResultSetMetaData(dataTable);
		} else {
			this.resultSetMetaData = rsMetaData;
		}
		this.dataTable = dataTable;
	}

	/**
	 * Copies rs into a DataTable and returns a new result set over it; an rs that is already a
	 * DataTableResultSet is returned as the same instance, with no copy made.
	 */
	public static DataTableResultSet wrap(ResultSet rs) throws SQLException {
		if (rs instanceof DataTableResultSet)
			return (DataTableResultSet) rs;
		// The metadata is taken from rs before rs is handed to populate, and it becomes the new
		// instance's metadata, so getMetaData on the result reports the source's column
		// descriptions.
		ResultSetMetaData metaData = rs.getMetaData();
		DataTable tmp = SimpleDocumentDBUtil.populate(rs);
		DataTableResultSet result = new DataTableResultSet(tmp, metaData);
		// Puts the copied table's cursor before the first row, where a ResultSet's cursor starts;
		// the early return above skips this, so a passed-in DataTableResultSet keeps its current
		// position.
		result.beforeFirst();
		return result;
	}

	/**
	 * Builds a table from the metadata alone and keeps that same metadata for getMetaData. Unlike
	 * wrap, it does not call beforeFirst, so the cursor starts wherever the new DataTable puts it.
	 */
	public static DataTableResultSet newInstance(ResultSetMetaData resultSetMetaData) throws SQLException {
		DataTable tmp = 
				SimpleDocumentDBUtil.populate(resultSetMetaData);
		return new DataTableResultSet(tmp, resultSetMetaData);
	}

	/**
	 * Returns the field itself, so cursor moves or writes made through the returned table are seen
	 * by this result set and the other way round.
	 */
	public DataTable getDataTable() {
		return dataTable;
	}

	/**
	 * Swaps the backing table without touching resultSetMetaData or the cursor; the next getter
	 * reads whatever row the new table is positioned on.
	 */
	public void setDataTable(DataTable dataTable) {
		this.dataTable = dataTable;
	}

	/**
	 * Moves to a 1-based row. The position is set before the range check, so it changes even when
	 * the method returns false.
	 */
	public boolean absolute(int row) throws SQLException {
		this.dataTable.setPos(row - 1);
		// True only for 1 through size(). With three rows, absolute(3) sets position 2 and returns
		// true; absolute(4) sets position 3 and returns false; absolute(0) sets position -1 and
		// returns false; absolute(-1) sets position -2 and returns false rather than counting from
		// the end.
		if (row > 0 && row <= this.dataTable.size()) {
			return true;
		}
		return false;
	}

	/**
	 * The after-last and before-first states live in the table; isAfterLast and isBeforeFirst read
	 * the same states back.
	 */
	public void afterLast() throws SQLException {
		dataTable.afterLast();
	}

	public void beforeFirst() throws SQLException {
		dataTable.beforeFirst();
	}

	public void cancelRowUpdates() throws SQLException {
		throw new NotImplemented();
	}

	public void clearWarnings() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Closes the backing table itself, so a table obtained earlier through getDataTable is closed
	 * as well.
	 */
	public void close() throws SQLException {
		this.dataTable.close();
	}

	public void deleteRow() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Looks the label up in the DataTable's metadata, not in resultSetMetaData, and adds 1 to turn
	 * the 0-based key index into a JDBC column number; a key at index 0 gives column 1.
	 */
	public int findColumn(String columnLabel) throws SQLException {
		return dataTable.getMetaData().findColumnIndexByKey(columnLabel) + 1;
	}

	public boolean first() throws SQLException {
		return this.dataTable.first();
	}

	public Array getArray(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public Array getArray(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Column numbers are 1-based here and 0-based in the table, so getBigDecimal(1) reads table
	 * column 0 through getNumeric. Every index-based getter and updater below that reaches the
	 * table subtracts 1 the same way.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return dataTable.getNumeric(columnIndex - 1);
	}

	@Deprecated
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Label-based getters pass the label straight to the table with no index conversion; decimal
	 * values come from the table's numeric accessor.
	 */
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return dataTable.getNumeric(columnLabel);
	}

	@Deprecated
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new NotImplemented();
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public Blob getBlob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public Blob getBlob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Reads the cursor's row through the table's boolean accessor, so how a stored value becomes
	 * true or false is decided by DataTable.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		return dataTable.getBoolean(columnIndex - 1);
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		return dataTable.getBoolean(columnLabel);
	}

	public byte getByte(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public byte getByte(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		return dataTable.getBinary(columnIndex - 1);
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		return dataTable.getBinary(columnLabel);
	}

	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public Clob getClob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public Clob getClob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public int getConcurrency() throws SQLException {
		throw new NotImplemented();
	}

	public String getCursorName() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * The value from getDateTime is converted, so its millisecond value is returned as a new
	 * java.sql.Date. A null date stays null.
	 */
	public Date getDate(int columnIndex) throws SQLException {
		java.util.Date date = dataTable.getDateTime(columnIndex - 1);
		return date == null ? null : new Date(date.getTime());
	}

	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Like the index overload, this converts the table's value rather than casting it.
	 */
	public Date getDate(String columnLabel) throws SQLException {
		java.util.Date date = dataTable.getDateTime(columnLabel);
		return date == null ? null : new Date(date.getTime());
	}

	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	public double getDouble(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public double getDouble(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public int getFetchDirection() throws SQLException {
		throw new NotImplemented();
	}

	public int getFetchSize() throws SQLException {
		throw new NotImplemented();
	}

	public float getFloat(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public float getFloat(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public int getHoldability() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * A primitive int comes straight from the table's getInt, so the result for a null cell is
	 * whatever DataTable.getInt returns for it.
	 */
	public int getInt(int columnIndex) throws SQLException {
		return dataTable.getInt(columnIndex - 1);
	}

	public int getInt(String columnLabel) throws SQLException {
		return dataTable.getInt(columnLabel);
	}

	/**
	 * Same as getInt but through the table's getLong, so the full long range passes through
	 * without narrowing.
	 */
	public long getLong(int columnIndex) throws SQLException {
		return dataTable.getLong(columnIndex - 1);
	}

	public long getLong(String columnLabel) throws SQLException {
		return dataTable.getLong(columnLabel);
	}

	/**
	 * Returns the metadata chosen at construction, either the caller's or the
	 * EmptyResultSetMetaData fallback; findColumn does not consult it.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return this.resultSetMetaData;
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public String getNString(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public String getNString(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Reads from the cursor's row; getObject(2) reads table column 1.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		return dataTable.getObject(columnIndex - 1);
	}

	// Row position and column index are both 1-based.
	public Object getObject(int pos,int columnIndex) throws SQLException {
		// For example pos 2 and columnIndex 3 read table row 1, column 2; both numbers go to the
		// table, so the row is named explicitly.
		return this.dataTable.getObject(pos-1,columnIndex-1);
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new NotImplemented();
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		throw new NotImplemented();
	}

	public Object getObject(String columnLabel) throws SQLException {
		return dataTable.getObject(columnLabel);
	}

	// Row position is 1-based.
	public Object getObject(int pos,String columnLabel) throws SQLException {
		// pos 1 reads table row 0 in the named column; the label goes to the table unchanged.
		return this.dataTable.getObject(pos-1, columnLabel);
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new NotImplemented();
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		throw new NotImplemented();
	}

	public Ref getRef(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public Ref getRef(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Converts the table's 0-based position back to a JDBC row number, the inverse of absolute:
	 * after absolute(3) the position is 2 and getRow returns 3.
	 */
	public int getRow() throws SQLException {
		return this.dataTable.getPos() + 1;
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public short getShort(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public short getShort(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public Statement getStatement() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Text comes from the table's getString, so any formatting of non-text cells is done there
	 * rather than in this class.
	 */
	public String getString(int columnIndex) throws SQLException {
		return this.dataTable.getString(columnIndex-1);
	}

	public String getString(String columnLabel) throws SQLException {
		return this.dataTable.getString(columnLabel);
	}

	public Time getTime(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	public Time getTime(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		// The table's date-time value is converted by its millisecond count, so the Timestamp
		// carries the same instant; the getDate overloads use the same value but wrap it as a
		// java.sql.Date.
		java.util.Date date = dataTable.getDateTime(columnIndex -1);
		// A missing value is returned as null instead of being wrapped.
		if (date == null) {
			return null;
		}

		return new Timestamp(date.getTime());
	}

	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Same conversion as the index form, with the label passed straight to the table.
	 */
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		java.util.Date date = dataTable.getDateTime(columnLabel);
		if (date == null) {
			return null;
		}

		return new Timestamp(date.getTime());
	}

	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		throw new NotImplemented();
	}

	public int getType() throws SQLException {
		throw new NotImplemented();
	}

	@Deprecated
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	@Deprecated
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public URL getURL(int columnIndex) throws SQLException {
		throw new NotImplemented();
	}

	public URL getURL(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	public SQLWarning getWarnings() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Adds a row by calling the table's append directly, with no separate insert-row buffer in
	 * this class; where the cursor ends up afterwards is decided by DataTable.append.
	 */
	public void insertRow() throws SQLException {
		this.dataTable.append();
	}

	/**
	 * These state checks read the table's own flags, so they also reflect moves made on the table
	 * through getDataTable.
	 */
	public boolean isAfterLast() throws SQLException {
		return this.dataTable.isAfterLast();
	}

	public boolean isBeforeFirst() throws SQLException {
		return this.dataTable.isBeforeFirst();
	}

	public boolean isClosed() throws SQLException {
		throw new NotImplemented();
	}

	public boolean isFirst() throws SQLException {
		return this.dataTable.isFirst();
	}

	public boolean isLast() throws SQLException {
		return this.dataTable.isLast();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * The table moves to its final row and its boolean is returned unchanged; getRow afterwards
	 * reports that row's 1-based number.
	 */
	public boolean last() throws SQLException {
		return this.dataTable.last();
	}

	public void moveToCurrentRow() throws SQLException {
		throw new NotImplemented();
	}

	public void moveToInsertRow() throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Advancing is done entirely by the table; its boolean is passed through unchanged, so a while
	 * (next()) loop ends when the table reports no further row.
	 */
	public boolean next() throws SQLException {
		return this.dataTable.next();
	}

	/**
	 * Moves back one row in the table and returns the table's own result without further checks.
	 */
	public boolean previous() throws SQLException {
		return this.dataTable.previous();
	}

	public void refreshRow() throws SQLException {
		throw new NotImplemented();
	}

	public boolean relative(int rows) throws SQLException {
		throw new NotImplemented();
	}

	public boolean rowDeleted() throws SQLException {
		throw new NotImplemented();
	}

	public boolean rowInserted() throws SQLException {
		throw new NotImplemented();
	}

	public boolean rowUpdated() throws SQLException {
		throw new NotImplemented();
	}

	public void setFetchDirection(int direction) throws SQLException {
		throw new NotImplemented();
	}

	public void setFetchSize(int rows) throws SQLException {
		throw new NotImplemented();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new NotImplemented();
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Writes into the cursor's row of the table at once; updateInt(2, 7) calls setInt(1, 7). This
	 * class has no pending-change buffer, so the value is in the table as soon as this returns.
	 */
	public void updateInt(int columnIndex, int x) throws SQLException {
		this.dataTable.setInt(columnIndex-1, x);
	}

	/**
	 * The label is passed unchanged to the table's setInt, which resolves the column itself.
	 */
	public void updateInt(String columnLabel, int x) throws SQLException {
		this.dataTable.setInt(columnLabel, x);
	}

	/**
	 * Same immediate write as updateInt, through setLong with the 0-based column.
	 */
	public void updateLong(int columnIndex, long x) throws SQLException {
		this.dataTable.setLong(columnIndex-1, x);
	}

	public void updateLong(String columnLabel, long x) throws SQLException {
		this.dataTable.setLong(columnLabel, x);
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new NotImplemented();
	}

	public void updateNString(String columnLabel, String nString) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Clears the cell by storing null through setObject, the same path updateObject(columnIndex,
	 * null) takes.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		this.dataTable.setObject(columnIndex-1, null);
	}

	public void updateNull(String columnLabel) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Stores x as given in the cursor's row; no conversion to the column's type happens in this
	 * class.
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		this.dataTable.setObject(columnIndex -1, x);
	}

	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();
	}

	/**
	 * Label form of the same immediate write; the table resolves the label.
	 */
	public void updateObject(String columnLabel, Object x) throws SQLException {
		this.dataTable.setObject(columnLabel, x);
	}

	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new NotImplemented();
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateRow() throws SQLException {
		throw new NotImplemented();
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		throw new NotImplemented();
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateString(String columnLabel, String x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new NotImplemented();
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new NotImplemented();
	}

	public boolean wasNull() throws SQLException {
		throw new NotImplemented();
	}

}
