/*
 * Presents an in-memory DataTable to JDBC code as a ResultSet. One DataTable field holds both the
 * rows and the cursor, and every supported getter, setter and cursor method passes straight
 * through to it. The static factories choose where that table comes from. wrap copies all rows out
 * of a live ResultSet, while newInstance makes an empty table from metadata that callers fill with
 * insertRow followed by updateInt, updateLong or updateObject. Metadata is fixed when the object
 * is built, either the caller's instance or one derived from the table. No state is kept apart
 * from the DataTable and the hidden-column count.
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
 * A JDBC ResultSet view over an in-memory DataTable. JDBC positions are 1-based, while DataTable
 * positions and column indexes are 0-based. Each call with an int index therefore subtracts 1, and
 * getRow adds 1. For example, JDBC column 3 is DataTable column 2. Methods that throw
 * NotImplemented have no DataTable counterpart here.
 */
public class DataTableResultSet implements ResultSetGetObjectByPos {
    /**
     * Both the data and the current position live here, so moving the cursor through this class
     * also moves the cursor of anyone else holding the same DataTable from getDataTable. Only
     * setDataTable replaces it.
     */
    private DataTable dataTable;
    /**
     * The constructor always overwrites the null initializer, so getMetaData never sees null. A
     * later setDataTable does not update this field.
     */
    private ResultSetMetaData metaData = null;

    /**
     * When the metadata is null, an EmptyResultSetMetaData is built from the table itself, so
     * getMetaData never returns null.
     */
    public DataTableResultSet(DataTable dataTable, ResultSetMetaData resultSetMetaData) {
        // The EmptyResultSetMetaData is built from the constructor argument rather than the field,
        // so the order of the two assignments below does not matter.
        if (resultSetMetaData == null)
            metaData = new EmptyResultSetMetaData(dataTable);
        else
            metaData = resultSetMetaData;
        // There is no null check. With a null table the constructor still succeeds whenever
        // metadata is supplied, and only later delegated calls fail, with a NullPointerException.
        this.dataTable = dataTable;
    }

    /**
     * Turns any ResultSet into a DataTableResultSet by reading every row into memory. If the
     * argument is already a DataTableResultSet, that same instance is returned unchanged, and its
     * cursor is left where it was.
     */
    public static DataTableResultSet wrap(ResultSet resultSet) throws SQLException {
        // On this path beforeFirst is not called, so the instance comes back at whatever row it
        // was on. A caller that loops with next from the start must reset it first.
        if (resultSet instanceof DataTableResultSet)
            return (DataTableResultSet) resultSet;
        // The metadata is read before the rows are copied, so the wrapper can report the source's
        // own column metadata.
        ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
        // This drains the source result set. Afterwards the caller should read from the returned
        // wrapper, not from the source. The AllowNull variant is used here, unlike in newInstance.
        DataTable dataTable = SimpleDocumentDBUtil.populateAllowNull(resultSet);
        // If the source's getMetaData returned null, the constructor falls back to metadata built
        // from the copied table. Otherwise the source's metadata object is kept as is, even after
        // the source is closed.
        DataTableResultSet dataTableResultSet = new DataTableResultSet(dataTable, resultSetMetaData);
        // 游标置于第一行之前，调用方通过 next() 遍历
        dataTableResultSet.beforeFirst();
        // The source ResultSet is not closed here. Closing the returned wrapper only closes the
        // copied DataTable, so the caller still owns and must close the source.
        return dataTableResultSet;
    }


    /**
     * Builds an empty table whose columns come from the given metadata. Rows can then be added
     * through insertRow and the update methods.
     */
    public static DataTableResultSet newInstance(ResultSetMetaData metaData) throws SQLException {
        // The same metaData object is also handed to the constructor, so getMetaData returns the
        // caller's instance rather than one derived from the new table.
        DataTable dataTable = SimpleDocumentDBUtil.populate(metaData);
        return new DataTableResultSet(dataTable, metaData);
    }

    /**
     * The live table is returned, not a copy. Row edits or cursor moves made through it are seen
     * by this result set at once.
     */
    public DataTable getDataTable() {
        return this.dataTable;
    }

    /**
     * This replaces the backing table but keeps the metadata built for the old one. A table with
     * different columns would then disagree with getMetaData.
     */
    public void setDataTable(DataTable dt) {
        // Any cursor state comes with the new table. This object keeps no row position of its own.
        this.dataTable = dt;
    }

    @Override
    public boolean absolute(int row) throws SQLException {
        // The JDBC row is shifted to a 0-based position before it is stored. With 3 rows,
        // absolute(3) sets position 2 and returns true, while absolute(4) sets position 3 and
        // returns false.
        dataTable.setPos(row - 1);
        // The return value is computed from the row argument and the table size alone, not from
        // anything setPos reports. For absolute(0) the position becomes -1 and the result is
        // false.
        return row > 0 && row <= dataTable.size();
    }

    @Override
    public void afterLast() throws SQLException {
        // This is a direct delegation, so what next and previous do afterwards follows the
        // DataTable's own cursor rules.
        dataTable.afterLast();
    }

    @Override
    public void beforeFirst() throws SQLException {
        // wrap calls this right after copying, which is why a freshly wrapped result set is ready
        // for a next loop.
        dataTable.beforeFirst();
    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        // No row buffer exists in this class, because updates are written straight into the table
        // row. There is therefore nothing to cancel, and the call is rejected.
        throw new NotImplemented();
    }

    @Override
    public void clearWarnings() throws SQLException {
        // Warnings are not tracked here, so this and getWarnings both throw instead of returning
        // empty values.
        throw new NotImplemented();
    }

    @Override
    public void close() throws SQLException {
        // This closes the DataTable. Any later cursor or getter calls go to the closed table.
        dataTable.close();
    }

    @Override
    public void deleteRow() throws SQLException {
        // Rows can only be added, with insertRow, and never removed through this interface. To
        // drop rows, work on the DataTable from getDataTable.
        throw new NotImplemented();
    }

    @Override
    public int findColumn(String columnLabel) throws SQLException {
        // The key is looked up in the table's own metadata, not in the metaData field, and the
        // 0-based result is shifted to 1-based. For example, a key found at index 0 gives 1.
        return this.dataTable.getMetaData().findColumnIndexByKey(columnLabel) + 1;
    }

    @Override
    public boolean first() throws SQLException {
        // The boolean comes straight from the DataTable. No row-count check like the one in
        // absolute is done here.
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
    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        // This reads the numeric value at the 0-based column of the current row.
        return this.dataTable.getNumeric(columnIndex - 1);
    }

    @Deprecated
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        // The label is passed unchanged to the DataTable. Label lookup, including its case rules
        // and what happens with an unknown name, is decided by the table and not by findColumn.
        return this.dataTable.getNumeric(columnLabel);
    }

    @Deprecated
    @Override
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        throw new NotImplemented();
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

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        // The result is primitive and wasNull is not supported here. A caller that must tell a
        // null cell from false should read it with getObject instead.
        return this.dataTable.getBoolean(columnIndex - 1);
    }

    @Override
    public boolean getBoolean(String columnLabel) throws SQLException {
        // This uses the same label rules as getBigDecimal by label, so the name is resolved by the
        // DataTable.
        return this.dataTable.getBoolean(columnLabel);
    }

    @Override
    public byte getByte(int columnIndex) throws SQLException {
        // Byte, short, float and double getters all throw. Numeric columns are read through
        // getInt, getLong, getBigDecimal or getObject instead.
        throw new NotImplemented();
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        // The array is returned exactly as the table gives it. This method makes no copy, so
        // changing it may change the stored cell.
        return this.dataTable.getBinary(columnIndex - 1);
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        // This is the label counterpart of the byte array getter, with no copy made here either.
        return this.dataTable.getBinary(columnLabel);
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
        // Type, concurrency, holdability, fetch settings and cursor name are not modelled, so each
        // of these property getters throws rather than reporting a default.
        throw new NotImplemented();
    }

    @Override
    public String getCursorName() throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {
        // The table stores a java.util.Date, and the JDBC Date is built from its millisecond
        // value. The time of day is not truncated, so a stored 14:30 value keeps those hours
        // inside the returned Date.
        java.util.Date dt = this.dataTable.getDateTime(columnIndex - 1);
        if (dt == null)
            return null;
        // A new object is made on each call, so changing the returned Date does not affect the
        // table.
        return new Date(dt.getTime());
    }

    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        // The Calendar variants throw instead of ignoring the calendar, so time zone conversion
        // never happens silently.
        throw new NotImplemented();
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException {
        // This is the label form of getDate, with the same null passthrough and millisecond copy.
        java.util.Date dt = this.dataTable.getDateTime(columnLabel);
        if (dt == null)
            return null;
        return new Date(dt.getTime());
    }

    @Override
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        // Use getBigDecimal or getObject for fractional values, because both double and float
        // getters throw.
        throw new NotImplemented();
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException {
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
    public float getFloat(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public int getHoldability() throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        // As with getBoolean, a null cell cannot be detected through wasNull. The value returned
        // for null is whatever the DataTable's getInt gives.
        return this.dataTable.getInt(columnIndex - 1);
    }

    @Override
    public int getInt(String columnLabel) throws SQLException {
        // The label is resolved by the DataTable, and the result follows the same null caveat as
        // the index form.
        return this.dataTable.getInt(columnLabel);
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {
        // This shifts the index by one like the other index getters, so JDBC column 1 reads table
        // column 0.
        return this.dataTable.getLong(columnIndex - 1);
    }

    @Override
    public long getLong(String columnLabel) throws SQLException {
        // This is the label form of getLong, passed through to the DataTable unchanged.
        return this.dataTable.getLong(columnLabel);
    }

    /**
     * This returns the metadata given at construction, or the EmptyResultSetMetaData built from
     * the first table.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // This always returns the same object, even after setDataTable or rows added with
        // insertRow.
        return metaData;
    }

    /**
     * This count is only stored and returned here. Nothing in this class uses it to filter
     * columns.
     */
    private int hiddenColumnCount = 0;

    @Override
    public void setHiddenColumnCount(int size) {
        // Any int is accepted, including negative values, and it is stored without checks.
        hiddenColumnCount = size;
    }

    @Override
    public int getHiddenColumnCount() {
        // This returns the last value set, or 0 if setHiddenColumnCount was never called.
        return hiddenColumnCount;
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
        // National-character getters all throw. getString covers text columns here.
        throw new NotImplemented();
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {
        // This reads the raw object at the 0-based column of the current row.
        return this.dataTable.getObject(columnIndex - 1);
    }

    @Override
    public Object getObject(int columnIndex, int scale) throws SQLException {
        // Both arguments are passed through with one subtracted from each, so this call can differ
        // from getObject with a single index.
        return this.dataTable.getObject(columnIndex - 1, scale - 1);
    }

    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        // The typed getObject forms throw. Read the raw value with getObject and cast it in the
        // caller.
        throw new NotImplemented();
    }

    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        // This returns the raw stored object for the label, with no type conversion in this class.
        return this.dataTable.getObject(columnLabel);
    }

    @Override
    public Object getObject(int columnIndex, String dataType) throws SQLException {
        // Only the column index is shifted. The dataType string is passed through unchanged.
        return this.dataTable.getObject(columnIndex - 1, dataType);
    }

    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Ref getRef(int columnIndex) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Ref getRef(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public int getRow() throws SQLException {
        // This converts the DataTable's 0-based position to a JDBC row number. For example,
        // position 0 is row 1.
        return this.dataTable.getPos() + 1;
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
        throw new NotImplemented();
    }

    @Override
    public short getShort(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Statement getStatement() throws SQLException {
        // No Statement stands behind this object, because the data is either a copy or built in
        // memory.
        throw new NotImplemented();
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        // The string comes from the DataTable, so how a non-text cell is turned into a string is
        // decided there.
        return this.dataTable.getString(columnIndex - 1);
    }

    @Override
    public String getString(String columnLabel) throws SQLException {
        // This is the label form of getString, passed through unchanged.
        return this.dataTable.getString(columnLabel);
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException {
        // Time values have no getter here. getTimestamp or getDate give the same stored
        // milliseconds.
        throw new NotImplemented();
    }

    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Time getTime(String columnLabel) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        // A null DateTime gives a null Timestamp. Otherwise the milliseconds are copied into a new
        // Timestamp.
        java.util.Date dt = this.dataTable.getDateTime(columnIndex - 1);
        if (dt == null)
            return null;
        return new Timestamp(dt.getTime());
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        // The Calendar is not applied. This variant throws like the other Calendar-taking getters.
        throw new NotImplemented();
    }

    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        // This follows the same null rule as the index-based getTimestamp.
        java.util.Date dt = this.dataTable.getDateTime(columnLabel);
        if (dt == null)
            return null;
        return new Timestamp(dt.getTime());
    }

    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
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
        // This appends a row to the underlying table. Later update calls go to whatever row the
        // table's position points at.
        this.dataTable.append();
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        // Both conditions must hold, so an empty table never reports after-last. With 3 rows,
        // position 3 gives true and position 2 gives false.
        return this.dataTable.size() > 0 && this.dataTable.getPos() >= this.dataTable.size();
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        // Unlike isAfterLast, this passes the question to the DataTable with no size check here.
        return this.dataTable.isBeforeFirst();
    }

    @Override
    public boolean isClosed() throws SQLException {
        // Closed state is not tracked, so after close there is no way to ask this object whether
        // it was closed.
        throw new NotImplemented();
    }

    @Override
    public boolean isFirst() throws SQLException {
        // This passes straight through to the DataTable's own flag.
        return this.dataTable.isFirst();
    }

    @Override
    public boolean isLast() throws SQLException {
        // With isFirst, this reports the DataTable's own view of the cursor.
        return this.dataTable.isLast();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Unwrapping is not supported. Use getDataTable to reach the backing table.
        throw new NotImplemented();
    }

    @Override
    public boolean last() throws SQLException {
        // The DataTable decides the result, including what it returns for an empty table.
        return this.dataTable.last();
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void moveToInsertRow() throws SQLException {
        // There is no separate insert row. insertRow appends directly, and the update calls then
        // write wherever the table cursor is.
        throw new NotImplemented();
    }

    @Override
    public boolean next() throws SQLException {
        // This advances the table position and returns false once it moves past the last row.
        return this.dataTable.next();
    }

    @Override
    public boolean previous() throws SQLException {
        // This is a plain delegation. Backward movement follows the DataTable's position rules,
        // including at row 1.
        return this.dataTable.previous();
    }

    @Override
    public void refreshRow() throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean relative(int dt) throws SQLException {
        // Relative moves throw. The same effect can be written as absolute with getRow plus the
        // offset.
        throw new NotImplemented();
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        // Row status is not recorded, so whether a row was inserted, updated or deleted cannot be
        // queried.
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
        // Fetch hints mean nothing for an in-memory table, and setting them throws instead of
        // being ignored.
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
        // Most update methods throw. Only updateInt, updateLong, updateObject and updateNull with
        // an index write to the table.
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
    public void updateBigDecimal(int column, BigDecimal value) throws SQLException {
        // Decimal values can still be stored by passing the BigDecimal to updateObject.
        throw new NotImplemented();
    }

    @Override
    public void updateBigDecimal(String column, BigDecimal value) throws SQLException {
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
    public void updateBinaryStream(String column, InputStream value, int length) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBinaryStream(String column, InputStream value, long length) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBlob(int columnIndex, InputStream x) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBlob(String columnLabel, Blob x) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBlob(String columnLabel, InputStream x) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        // A Boolean can be stored through updateObject, and getBoolean then reads it back through
        // the DataTable.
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
        // Binary data can be written with updateObject, which stores the array reference
        // unchanged.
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
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateClob(int columnIndex, Reader x) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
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
        // Date and time values can be stored with updateObject. getDate and getTimestamp read them
        // back only if the table returns them as a java.util.Date.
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
        // This writes into the table's current row. The cursor must be on a row, for example after
        // next, first or insertRow.
        this.dataTable.setInt(columnIndex - 1, x);
    }

    @Override
    public void updateInt(String columnLabel, int x) throws SQLException {
        // Like the index form, this writes into the current table row. The label is resolved by
        // the DataTable.
        this.dataTable.setInt(columnLabel, x);
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        // The value is written into the current row at the 0-based column, with no type check
        // against the metadata here.
        this.dataTable.setLong(columnIndex - 1, x);
    }

    @Override
    public void updateLong(String columnLabel, long x) throws SQLException {
        // This is the label form of updateLong and writes into the current row.
        this.dataTable.setLong(columnLabel, x);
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
        // Null is written by setting the object to null at the 0-based column.
        this.dataTable.setObject(columnIndex - 1, null);
    }

    @Override
    public void updateNull(String columnLabel) throws SQLException {
        // Unlike the index form, this throws. updateObject with the label and a null value makes
        // the same setObject call.
        throw new NotImplemented();
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        // The value is stored as given in the current row at the 0-based column.
        this.dataTable.setObject(columnIndex - 1, x);
    }

    @Override
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        // Scale cannot be applied on write. Round a BigDecimal before passing it to the
        // two-argument updateObject.
        throw new NotImplemented();
    }

    @Override
    public void updateObject(String columnLabel, Object x) throws SQLException {
        // The value is stored as given under the label in the current row, and the DataTable
        // decides how the label maps to a column.
        this.dataTable.setObject(columnLabel, x);
    }

    @Override
    public void updateObject(String columnLabel, Object x, int scale) throws SQLException {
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
        // Each supported update already changes the table row directly, so there is no pending
        // change for this call to commit.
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
        // Strings have no setter of their own. updateObject with the String stores it, and
        // getString then reads it back.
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
        // Timestamps can be written through updateObject, though getTimestamp reads back only what
        // the table's getDateTime returns.
        throw new NotImplemented();
    }

    @Override
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
        throw new NotImplemented();
    }

    @Override
    public boolean wasNull() throws SQLException {
        // Null tracking is not kept, so callers must check the object form of a value for null
        // rather than call this after a primitive getter.
        throw new NotImplemented();
    }
}
