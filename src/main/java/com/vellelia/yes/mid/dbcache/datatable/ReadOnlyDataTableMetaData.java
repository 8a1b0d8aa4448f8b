/*
 * Builds column metadata for read-only tables in one of two ways. It either shares a source's
 * column list and column map through reflection, or deep-clones a chosen subset of its columns.
 * Removing a column throws, while adding still goes through to DataTableMetaData.
 */
package com.vellelia.yes.mid.dbcache.datatable;

import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.exception.StructException;

import java.lang.reflect.Field;

@Deprecated
public class ReadOnlyDataTableMetaData extends DataTableMetaData {
	/**
	 * These hold reflective handles to DataTableMetaData's private tableColumns and tableColumnMap
	 * fields. They are looked up and made accessible on the first wrap call that needs them, then
	 * reused.
	 */
	private static Field fieldTableColumns = null;
	private static Field fieldTableColumnMap = null;

	public static ReadOnlyDataTableMetaData wrap(DataTableMetaData tmd) throws Throwable {
		ReadOnlyDataTableMetaData newMetaData = new ReadOnlyDataTableMetaData();

		if (fieldTableColumns == null) {
			fieldTableColumns = DataTableMetaData.class.getDeclaredField("tableColumns");
			fieldTableColumns.setAccessible(true);
		}
		if (fieldTableColumnMap == null) {
			fieldTableColumnMap = DataTableMetaData.class.getDeclaredField("tableColumnMap");
			fieldTableColumnMap.setAccessible(true);
		}
		// Both fields receive tmd's own values, so the wrapper and tmd share the same column
		// collections.
		fieldTableColumns.set(newMetaData, fieldTableColumns.get(tmd));
		fieldTableColumnMap.set(newMetaData, fieldTableColumnMap.get(tmd));
		return newMetaData;
	}

	/**
	 * Copies only the named columns, in the order given by cols, each through
	 * ColumnInfo.deepClone, and adds them through the superclass's addColumn.
	 */
	public static ReadOnlyDataTableMetaData wrap(String[] cols, DataTableMetaData tmd) throws Throwable {
		ReadOnlyDataTableMetaData newMetaData = new ReadOnlyDataTableMetaData();
		for (String col : cols) {
			ColumnInfo columnInfo1 = tmd.getColumnInfo(col).deepClone();
			newMetaData.addColumnInternal(columnInfo1);
		}
		return newMetaData;
	}

	private void addColumnInternal(ColumnInfo column) throws StructException {
		super.addColumn(column);
	}

	@Override
	public void addColumn(ColumnInfo column) throws StructException {
		super.addColumn(column);
	}

	@Override
	public void addColumn(int index, ColumnInfo column) throws StructException {
		super.addColumn(index, column);
	}

	public void removeColumn(String colKey) {
		throw new RuntimeException("ReadOnly! 不允许进行这个操作");
	}

}
