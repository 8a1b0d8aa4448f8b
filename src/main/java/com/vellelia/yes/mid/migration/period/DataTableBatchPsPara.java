/*
 * Builds a fixed batch of prepared-statement arguments from rows of a DataTable. The constructor
 * reads the data types of the first argumentSize columns from the table metadata. It then wraps
 * each chosen row's data list in a RowPSArgs and appends it to the inherited batch argument list.
 * Later additions through putArgs and changes through setSql throw.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;

import org.apache.commons.lang3.NotImplementedException;

/**
 * 使用DataTable中的行作为批量参数执行的batch。
 */
public class DataTableBatchPsPara extends BatchPsPara {
	private final DataTable dataTable;
	/**
	 * Null selects every row in table order; otherwise the listed rows are used in list order, and
	 * a repeated index adds that row again.
	 */
	private final int[] rowIndexes;
	private int[] types;
	
	/**
	 * 私有构造函数，不使用。
	 * @param sql
	 */
	@SuppressWarnings("unused")
	private DataTableBatchPsPara(String sql) {
		super(sql);
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}
	
	public DataTableBatchPsPara(String sql, DataTable dataTable, int argumentSize) {
		this(sql, dataTable, null, argumentSize);
	}

	public DataTableBatchPsPara(String sql, DataTable dataTable, int[] rowIndexes, int argumentSize) {
		super(sql);
		this.dataTable = dataTable;
		this.rowIndexes = rowIndexes;
		init(argumentSize);
	}
	
	private void init(int argumentSize) {
		DataTableMetaData dataTableMetaData = dataTable.getMetaData();
		// 将dataTable中的类型放进type中
		types = new int[argumentSize];
		for (int i = 0; i < argumentSize; i++) {
			// Parameter i takes the type of column i, so argumentSize 3 reads columns 0, 1 and 2.
			types[i] = dataTableMetaData.getColumnInfo(i).getDataType();
		}

		ArrayList<PSArgs> batchArgumentList = super.getBatchArgumentList();
		if (rowIndexes == null) {
			int dataTableSize = dataTable.size();
			batchArgumentList.ensureCapacity(dataTableSize);
			for (int i = 0; i < dataTableSize; i++) {
				Object[] dataList = dataTable.getRowByIndex(i).getDataList();
				// Every RowPSArgs receives the same types array.
				batchArgumentList.add(new RowPSArgs(types, dataList));
			}
		} else {
			batchArgumentList.ensureCapacity(rowIndexes.length);
			for (int rowIndex : rowIndexes) {
				Object[] dataList = dataTable.getRowByIndex(rowIndex).getDataList();
				batchArgumentList.add(new RowPSArgs(types, dataList));
			}
		}
	}
	
	@Override
	public void putArgs(PSArgs args) {
		// Rejected so the batch stays exactly the rows chosen at construction.
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}
	
	
	/**
	 * 不可用，参数已由构造时的DataTable确定。
	 */
	public void setSql(String sql) {
		throw new NotImplementedException("这个方法不可用，请联系开发人员。");
	}
}
