/*
 * Turns rows of a DataTable into batch statement arguments. The constructor reads the types of the
 * first size columns once. It then appends one RowPSArgs per chosen row to the argument list
 * inherited from BatchPsPara, so the arguments are complete as soon as construction ends.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;

import org.apache.commons.lang3.NotImplementedException;

public class DataTableBatchPsPara extends BatchPsPara  {

	private final DataTable table;
	private final int[] rowIndexes;
	private int[] columnTypes;
	
	private DataTableBatchPsPara(String sql) {
		super(sql);
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}
	
	public DataTableBatchPsPara(String sql, DataTable table, int size) {
		this(sql, table, null, size);
	}

	public DataTableBatchPsPara(String sql, DataTable table, int[] rowIndexes, int size) {
		super(sql);
		this.table = table;
		this.rowIndexes = rowIndexes;
		this.buildBatchArguments(size);
	}

	private void buildBatchArguments(int size) {
		DataTableMetaData metaData = table.getMetaData();
		// Columns are taken by position 0 to size-1, so size must not exceed the table's column
		// count; this one type array is shared by every row's RowPSArgs.
		columnTypes = new int[size];
		for (int i = 0; i < size; i++) {
			columnTypes[i] = metaData.getColumnInfo(i).getDataType();
		}
		ArrayList argsList = super.getBatchArgumentList();
		// A null index array means every row in table order; otherwise only the listed rows are
		// used, in the listed order.
		if (rowIndexes == null) {
			int rowCount = table.size();
			argsList.ensureCapacity(rowCount);
			for (int idx = 0; idx < rowCount; idx++) {
				Object[] datas = table.getRowByIndex(idx).getDataList();
				argsList.add(new RowPSArgs(columnTypes, datas));
			}
		}
		else {
			argsList.ensureCapacity(rowIndexes.length);
			for (int  idx : rowIndexes) {
				Object[] datas = table.getRowByIndex(idx).getDataList();
				argsList.add(new RowPSArgs(columnTypes, datas));
			}
		}
	}

	@Override
	public void putArgs(PSArgs args) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}

	public void setSql(String sql) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}
}
