/*
 * Turns rows of a DataTable into batch arguments for a prepared statement. The constructor stores
 * the table and an optional list of row positions, then fillBatchArguments reads the data types of
 * the first columnCount columns and adds one RowPSArgs per chosen row to the inherited batch
 * argument list. putArgs and setSql both throw, so the argument list is fixed once the object is
 * built.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;

import org.apache.commons.lang3.NotImplementedException;

public class DataTableBatchPsPara extends BatchPsPara {
	private final DataTable table;
	/**
	 * When null, every row is used in table order; otherwise rows follow this array's order, and a
	 * repeated index adds that row twice.
	 */
	private final int[] rowIndexes;
	private int[] columnTypes;

	//禁用掉
	private DataTableBatchPsPara(final String sql) {
		super(sql);
		this.table = null;
		this.rowIndexes = null;
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public DataTableBatchPsPara(final String sql, final DataTable table, final int columnCount) {
		this(sql, table, null, columnCount);
	}

	public DataTableBatchPsPara(final String sql, final DataTable table, final int[] rowIndexes,
			final int columnCount) {
		super(sql);
		this.table = table;
		this.rowIndexes = rowIndexes;
		this.fillBatchArguments(columnCount);
	}

	private void fillBatchArguments(final int columnCount) {
		final DataTableMetaData metaData = this.table.getMetaData();
		// One types array is built here and handed to every RowPSArgs created below.
		this.columnTypes = new int[columnCount];
		for (int i = 0; i < columnCount; ++i) {
			this.columnTypes[i] = metaData.getColumnInfo(i).getDataType();
		}
		ArrayList batchArgumentList = super.getBatchArgumentList();

		if (this.rowIndexes == null) {
			int rc = this.table.size();
			// Reserves room for all rows before the loop adds them one at a time.
			batchArgumentList.ensureCapacity(rc);
			for (int i = 0; i < rc; ++i) {
				Object[] row = this.table.getRowByIndex(i).getDataList();
				batchArgumentList.add(new RowPSArgs(this.columnTypes, row));
			}
		} else {
			batchArgumentList.ensureCapacity(this.rowIndexes.length);
			for (int i : this.rowIndexes) {
				Object[] row = this.table.getRowByIndex(i).getDataList();
				batchArgumentList.add(new RowPSArgs(this.columnTypes, row));
			}
		}
	}

	@Override
	public void putArgs(final PSArgs args) {
		//禁用掉
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}
	
	public void setSql(String sql) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}
}
