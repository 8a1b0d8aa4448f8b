/*
 * Fills a target DataTable from a ResultSet through three convert overloads, which differ in their
 * row caps and in whether a total row count is written to the Document. Each overload first runs
 * the same license-check block, driven by the shared static Counter. A DataTableResultSet that
 * wraps a CacheDataTable is returned directly once it has taken on the target's metadata. Any
 * other result set is read row by row: requested field names are matched to column labels ignoring
 * case, and each value is converted through the context's IDBManager.
 */
package com.vellelia.yes.mid.io;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dbcache.datatable.CacheDataTable;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class DefaultResultSetConversion {

	/**
	 * Passes maxTotal as -1, so the shorter setRowCount form is used. Because this overload and
	 * the one it calls both run the check block, Counter.count advances twice per call made
	 * through here.
	 */
	public DataTable convert(DefaultContext ctx, Document document, DataTable targetPara, ResultSet resultSet, ArrayList<String> fields,
			int maxRows, MetaTable metaData) throws Throwable {
		//BTV_Start
		LicenseChecker checker = LicenseChecker.create(this);
		IServiceContext serviceContext = ctx;
		// When the VE is not authenticated, Counter.count is non-zero and Counter.passed is set,
		// only every 10000th count is checked, so 20000 checks and 20001 does not. Otherwise every
		// call is checked, and the count rises either way.
		if(!((MidVE)serviceContext.getVE()).isAuthenticate() && Counter.count != 0 && Counter.passed){
			if(Counter.count % 10000 == 0){
			    checker.check(serviceContext);
			}
		} else{
			checker.check(serviceContext);
		}
		Counter.count++;
		//BTV_End
		
		return this.convert(ctx, document, targetPara, resultSet, fields, maxRows, -1, metaData);
	}

	public DataTable convert(DefaultContext ctx, Document document, DataTable targetPara, ResultSet resultSet, ArrayList<String> fields,
			int maxRows, int maxTotal, MetaTable metaData) throws Throwable {
		//BTV_Start
		LicenseChecker checker = LicenseChecker.create(this);
		IServiceContext serviceContext = ctx;
		if(!((MidVE)serviceContext.getVE()).isAuthenticate() && Counter.count != 0 && Counter.passed){
			if(Counter.count % 10000 == 0){
			    checker.check(serviceContext);
			}
		} else{
			checker.check(serviceContext);
		}
		Counter.count++;
		//BTV_End
		
		if ((resultSet instanceof DataTableResultSet)) {
			DataTable target = ((DataTableResultSet) resultSet).getDataTable();
			if (target instanceof CacheDataTable) {
				CacheDataTable cacheDataTable = (CacheDataTable) target;
				cacheDataTable.setMetaData(targetPara.getMetaData(), metaData);
				int totalRowCount;
				// When first() returns false the cached table is empty, and the cursor is placed
				// before the first row.
				if (!cacheDataTable.first()) {
					cacheDataTable.beforeFirst();
				}
				totalRowCount = cacheDataTable.size();
				if (maxTotal >= 0) {
					TotalRowCountUtil.setRowCount(document, targetPara.getKey(), maxTotal, totalRowCount);
				} else {
					TotalRowCountUtil.setRowCount(document, targetPara.getKey(), totalRowCount);
				}
				// The full size is recorded before truncation, so the document keeps the real
				// total even when a read-only copy of only maxRows rows is returned. A maxRows of
				// 0 or less returns the whole table.
				if (maxRows > 0 && maxRows < totalRowCount) {
					cacheDataTable = cacheDataTable.copyReadOnlyByMaxRows(maxRows);
				}
				target = cacheDataTable;
				return target;
			}
		}

		IDBManager dbManager = ctx.getDBManager();
		int totalRowCount = 0;

		// This first next() both tests for data and positions the cursor on row one, which the
		// do-while consumes. With no rows, nothing is appended and no count is written, but
		// batchUpdate still runs.
		if (resultSet.next()) {
			ResultSetMetaData rsMetaData = resultSet.getMetaData();
			int columnCount = rsMetaData.getColumnCount();
			String[] columnsInRSArray = new String[columnCount];
			for (int i = 0; i < columnCount; i++) {
				columnsInRSArray[i] = rsMetaData.getColumnLabel(i + 1);
			}
			DataTableMetaData tableMetaData = targetPara.getMetaData();
			int fieldCount = fields.size();
			int[] dataTypeArr = new int[fieldCount];
			int[] columnInRSIndexArr = new int[fieldCount];
			int[] valueSqlTypeArr = new int[fieldCount];
			// Field i is treated as table column i, because its data type comes from
			// getColumnInfo(i). A field with no matching label keeps -1 and is skipped in every
			// row.
			for (int i = 0; i < fieldCount; i++) {
				int columnInRSIndex = findIgnoreCase(columnsInRSArray, fields.get(i));
				columnInRSIndexArr[i] = columnInRSIndex;
				if (columnInRSIndex != -1) {
					valueSqlTypeArr[i] = rsMetaData.getColumnType(columnInRSIndex + 1);
					dataTypeArr[i] = tableMetaData.getColumnInfo(i).getDataType();
				}
			}
			// every row is counted, but only the first maxRows rows are loaded
			do {
				totalRowCount++;
				// With maxRows 100 and 250 result rows, rows 1 to 100 are appended and
				// totalRowCount ends at 250. On this path a maxRows of 0 or less loads no rows.
				if (totalRowCount <= maxRows) {
					Row row = targetPara.getRowByIndex(targetPara.append());
					Object[] dataList = row.getDataList();
					for (int i = 0; i < fieldCount; i++) {
						int columnInRSIndex = columnInRSIndexArr[i];
						if (columnInRSIndex < 0) {
							continue;
						}
						Object value = resultSet.getObject(columnInRSIndex + 1);
						dataList[i] = dbManager.convert(value, dataTypeArr[i], valueSqlTypeArr[i]);
					}
				}
			} while (resultSet.next());
			if (maxTotal >= 0) {
				TotalRowCountUtil.setRowCount(document, targetPara.getKey(), maxTotal, totalRowCount);
			} else {
				TotalRowCountUtil.setRowCount(document, targetPara.getKey(), totalRowCount);
			}
		}
		targetPara.batchUpdate();
		return targetPara;
	}

	/**
	 * Returns the first label that equals name ignoring case, or -1; a null name throws.
	 */
	private static int findIgnoreCase(String[] data, String name) {
		for (int i = 0, n = data.length; i < n; i++) {
			if (name.equalsIgnoreCase(data[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Loads every row with no cap and writes no row count, and its cached-table path never
	 * truncates.
	 */
	public DataTable convert(DefaultContext ctx, DataTable targetPara, ResultSet resultSet, ArrayList<String> fields,
			MetaTable metaData) throws Throwable {
		//BTV_Start
		LicenseChecker checker = LicenseChecker.create(this);
		IServiceContext serviceContext = ctx;
		if(!((MidVE)serviceContext.getVE()).isAuthenticate() && Counter.count != 0 && Counter.passed){
			if(Counter.count % 10000 == 0){
			    checker.check(serviceContext);
			}
		} else{
			checker.check(serviceContext);
		}
		Counter.count++;
		//BTV_End
		
		if ((resultSet instanceof DataTableResultSet)) {
			DataTable target = ((DataTableResultSet) resultSet).getDataTable();
			if (target instanceof CacheDataTable) {
				CacheDataTable cacheDataTable = (CacheDataTable) target;
				cacheDataTable.setMetaData(targetPara.getMetaData(), metaData);
				if (!cacheDataTable.first()) {
					cacheDataTable.beforeFirst();
				}
				return cacheDataTable;
			}
		}
		IDBManager dbManager = ctx.getDBManager();
		boolean largeThan5W = true;
		if (resultSet.next()) {
			ResultSetMetaData rsMetaData = resultSet.getMetaData();
			int columnCount = rsMetaData.getColumnCount();
			String[] columnsInRSArray = new String[columnCount];
			for (int i = 0; i < columnCount; i++) {
				columnsInRSArray[i] = rsMetaData.getColumnLabel(i + 1);
			}
			DataTableMetaData tableMetaData = targetPara.getMetaData();
			int fieldCount = fields.size();
			int[] dataTypeArr = new int[fieldCount];
			int[] columnInRSIndexArr = new int[fieldCount];
			int[] valueSqlTypeArr = new int[fieldCount];
			for (int i = 0; i < fieldCount; i++) {
				int columnInRSInde = findIgnoreCase(columnsInRSArray, fields.get(i));
				columnInRSIndexArr[i] = columnInRSInde;
				if (columnInRSInde != -1) {
					valueSqlTypeArr[i] = rsMetaData.getColumnType(columnInRSInde + 1);
					dataTypeArr[i] = tableMetaData.getColumnInfo(i).getDataType();
				}
			}
			do {
				Row row = targetPara.getRowByIndex(targetPara.append());
				Object[] dataList = row.getDataList();
				for (int i = 0; i < fieldCount; i++) {
					int columnInRSIndex = columnInRSIndexArr[i];
					if (columnInRSIndex < 0) {
						continue;
					}
					Object value = resultSet.getObject(columnInRSIndex + 1);
					dataList[i] = dbManager.convert(value, dataTypeArr[i], valueSqlTypeArr[i]);
				}
				// The flag limits the warning to once per call, firing when getPos() reports 50000
				// right after an append.
				if (largeThan5W && targetPara.getPos() == 50000) {
					LogSvr.getInstance().warn("Row  count of table " + targetPara.getKey() + " large than 50000!");
					largeThan5W = false;
				}
			} while (resultSet.next());
		}
		targetPara.batchUpdate();
		return targetPara;
	}
}
