/*
 * Provides a DataTable whose overridden operations refuse changes, built over an existing table's
 * row storage. wrap creates a new instance with the given metadata. It then copies four inherited
 * fields of the source table into it by reflection, using Field objects supplied by
 * DataTableExUtil. The new table therefore reads whatever those fields held in the source. Reads
 * go through the inherited DataTable code, while column, value, row, bookmark, key, JSON,
 * string-building and clone operations throw a RuntimeException.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.exception.StructException;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every override except getMetaData throws a RuntimeException instead of doing its work, and
 * non-overridden reads fall through to DataTable.
 */
@Deprecated
public class ReadOnlyDataTable extends DataTable {

	/**
	 * Only assigns the inherited metaData field; row storage is filled in by wrap.
	 */
	public ReadOnlyDataTable(ReadOnlyDataTableMetaData metaData) {
		this.metaData = metaData;
	}

	@Override
	public int addColumn(ColumnInfo column) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public int addColumn(int index, ColumnInfo columnInfo) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void removeColumn(String columnName) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	/**
	 * When no metadata is set, it is filled through ReadOnlyDataTableMetaData.wrap and any
	 * Throwable is rethrown unchecked. Otherwise the stored instance is returned on each call.
	 */
	@Override
	public DataTableMetaData getMetaData() {
		if (metaData == null) {
			try {
				this.metaData = ReadOnlyDataTableMetaData.wrap(metaData);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		}
		return this.metaData;
	}

	@Override
	public DataTable deepClone() {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setObject(int row, int index, Object value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setObject(int row, int index, Object value, boolean ignoreMatch) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setObject(int row, String columnName, Object value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setObject(int index, Object value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setObject(String columnName, Object value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setObject(String colName, Object value, boolean ignoreSizeCheck) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	public void setInt(int row, int index, Integer value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setInt(int row, String columnName, Integer value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setInt(int index, Integer value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setInt(String columnName, Integer value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	public void setString(int row, int index, String value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setString(int row, String columnName, String value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setString(int index, String value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setString(String columnName, String value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setDateTime(int row, int index, Date value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setDateTime(int row, String columnName, Date value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setDateTime(int index, Date value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setDateTime(String columnName, Date value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setNumeric(int row, int index, BigDecimal value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setNumeric(int row, String columnName, BigDecimal value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setNumeric(int index, BigDecimal value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setNumeric(String columnName, BigDecimal value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setBinary(int row, int index, byte[] value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setBinary(int row, String columnName, byte[] value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setBinary(int index, byte[] value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setBinary(String columnName, byte[] value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");

	}

	@Override
	public void setLong(int row, int index, Long value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setLong(int row, String columnName, Long value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setLong(int index, Long value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setLong(String columnName, Long value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	public void setBoolean(int row, int index, Boolean value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setBoolean(int row, String columnName, Boolean value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setBoolean(int index, Boolean value) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setBoolean(String columnName, Boolean value) throws StructException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	/**
	 * Row insertion, appending and deletion all throw, so the row set cannot be changed through
	 * this object.
	 */
	@Override
	public int insert(int index) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public int insert() {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public int append() {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void delete(int index) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void deleteAll() {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	/**
	 * Committing or discarding row changes is refused as well.
	 */
	@Override
	public void batchUpdate() {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void clearOriginalData() {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void batchUpdate(boolean preserveOriginal) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void delete() {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	/**
	 * Parent bookmark links cannot be reassigned through this table either.
	 */
	@Override
	public void setParentBookmark(int parentBookmark) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	public void setParentBookmark(int bookmark, int parentBookmark) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	@Override
	public void setKey(String key) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	/**
	 * Loading from JSON would replace the table's contents, so it throws like the setters.
	 */
	@Override
	public void fromJSON(JSONObject obj) throws SerializationException, JSONException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");

	}

	/**
	 * String building is blocked too, so any caller that renders the table through appendString
	 * gets a RuntimeException rather than text.
	 */
	@Override
	public void appendString(StringBuilder sb, boolean needMap) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	/**
	 * This throws an unchecked RuntimeException, not the declared CloneNotSupportedException, so
	 * callers that catch only the checked exception will not catch it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

	/**
	 * Returns dataTable itself when it is already read-only, ignoring the metaData argument.
	 * Otherwise it builds a new instance with metaData and copies four inherited fields across by
	 * reflection. Any reflective failure propagates as the declared Throwable.
	 */
	public static ReadOnlyDataTable wrap(DataTable dataTable, ReadOnlyDataTableMetaData metaData) throws Throwable {
		if (dataTable instanceof ReadOnlyDataTable) {
			return (ReadOnlyDataTable) dataTable;
		}
		ReadOnlyDataTable newDataTable = new ReadOnlyDataTable(metaData);

		Field fieldViewDataList = DataTableExUtil.getFieldViewDataList();
		// Field.set assigns the value read from the source, so for reference-typed fields the new
		// table and the source point at the same objects; nothing is deep-copied here.
		fieldViewDataList.set(newDataTable, fieldViewDataList.get(dataTable));
		Field fieldAllDataList = DataTableExUtil.getFieldAllDataList();
		fieldAllDataList.set(newDataTable, fieldAllDataList.get(dataTable));
		Field fieldBookmarkMap = DataTableExUtil.getFieldBookmarkMap();
		fieldBookmarkMap.set(newDataTable, fieldBookmarkMap.get(dataTable));
		// The pos field is copied as well, so the new table starts with the same pos value as the
		// source.
		Field fieldPos = DataTableExUtil.getFieldPos();
		fieldPos.set(newDataTable, fieldPos.get(dataTable));
		return newDataTable;
	}
}
