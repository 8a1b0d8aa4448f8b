/*
 * Copies JDBC result sets into DataTable objects, converting each value from its SQL type to the
 * table column's type through IDBManager.convert. impl_populate builds a new table whose columns
 * mirror the result set. The keyed populate overloads fill an existing table whose columns line up
 * by position with the key list, and populateRow copies only the current row. Every variant throws
 * MidCoreException code 25 for a result column with a null or empty label.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

/**
 * @ClassName: DocumentDBUtil
 * @Description: document连接工具类
 * 
 */
public class DocumentDBUtil {

	public static DataTable populate(IDBManager dbManager, ResultSet rs, IQueryColumnMetaData dsMetaData) throws Throwable {
		return impl_populate(dbManager, rs, dsMetaData);
	}

	public static DataTable populate(IDBManager dbManager, ResultSet rs) throws Throwable {
		// Without caller metadata, target types come from a DefaultQueryColumnMetaData built on
		// the same manager.
		return impl_populate(dbManager, rs, new DefaultQueryColumnMetaData(dbManager));
	}

	private static DataTable impl_populate(IDBManager dbManager, ResultSet rs, IQueryColumnMetaData dsMetaData) throws Throwable {
		DataTable dt = new DataTable();
		ResultSetMetaData rsMetaData = rs.getMetaData();
		// Source and target types are saved per column so that the row loop converts without
		// rereading metadata. Index i-1 maps the 1-based JDBC column to the 0-based list and table
		// column.
		ArrayList<Integer> srcTypes = new ArrayList<Integer>();
		ArrayList<Integer> dstTypes = new ArrayList<Integer>();
		for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {
			int srcType = rsMetaData.getColumnType(i);
			String colName = rsMetaData.getColumnLabel(i);
			if (colName == null || colName.isEmpty())
				throw new MidCoreException(25, MidCoreException.formatMessage(null, 25));

			// 目标列类型由查询列元数据决定
			int dstType = dsMetaData.getColumnType(rsMetaData, i, colName);
			srcTypes.add(srcType);
			dstTypes.add(dstType);

			ColumnInfo cInfo = new ColumnInfo(rsMetaData.getColumnLabel(i), dstType);
			dt.addColumn(cInfo);
		}

		// An empty result set yields a table with every column and no rows. Each row is appended
		// before its cells are set, so setObject writes into the new row.
		if (rs.next()) {
			do {
				dt.append();
				for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {
					Object obj = rs.getObject(i);
					obj = dbManager.convert(obj, dstTypes.get(i - 1), srcTypes.get(i - 1));
					dt.setObject(i - 1, obj);
				}
			} while (rs.next());
		}
		// The result set is closed here, so callers must not read from it afterwards.
		rs.close();
		return dt;
	}

	/**
	 * 将rs的数据填充到dt中 条件: rs的字段名集合是dt的字段名称集合的一个子集
	 * 
	 * @param dbManager
	 * @param dt
	 * @param rs
	 * @param keys
	 * @throws Throwable
	 */
	public static void populate(IDBManager dbManager, DataTable dt, ResultSet rs, ArrayList<String> keys) throws Throwable {
		if (rs.next()) {
			boolean needWarn = true;
			ResultSetMetaData rsMetaData = rs.getMetaData();
			int rsCount = rsMetaData.getColumnCount();
			// Labels match regardless of case, so the key "NAME" finds a column labelled "name".
			// Each label maps to that column's SQL type for conversion.
			HashMapIgnoreCase imap = new HashMapIgnoreCase();
			for (int i = 0; i < rsCount; i++) {
				String colName = rsMetaData.getColumnLabel(i + 1);
				if (colName == null || colName.isEmpty())
					throw new MidCoreException(25, MidCoreException.formatMessage(null, 25));
				imap.put(colName, rsMetaData.getColumnType(i + 1));
			}
			DataTableMetaData dtMetaData = dt.getMetaData();
			do {
				dt.append();
				int toIndex = 0;
				// toIndex advances for every non-empty key, even one missing from the result set,
				// which leaves that cell unset. A null or empty key is skipped without advancing.
				// With keys ["A", "", "B"] and only B present, column 0 stays unset and B goes
				// into column 1.
				for (String key : keys) {
					if (key == null || key.length() <= 0)
						continue;
					if (imap.containsKey(key)) {
						Object obj = rs.getObject(key);
						obj = dbManager.convert(obj, dtMetaData.getColumnInfo(toIndex).getDataType(), (Integer) imap.get(key));
						dt.setObject(toIndex, obj);
					}
					toIndex++;
				}
				// Logged at most once per call, when the table's position reaches 50000.
				if (needWarn && dt.getPos() == 50000) {
					LogSvr.getInstance().warn("Row  count of table " + dt.getKey() + " large than 50000!");
					needWarn = false;
				}
			} while (rs.next());
		}
	}
	/**
	 * 将rs的数据填充到dt中 条件: rs的字段名集合是dt的字段名称集合的一个子集
	 * 
	 * @param dbManager
	 * @param document
	 * @param dt
	 * @param rs
	 * @param keys
	 * @param count
	 * @throws Throwable
	 */
	public static void populate(IDBManager dbManager, Document document, DataTable dt, ResultSet rs, ArrayList<String> keys,int count) throws Throwable {
		if (rs.next()) {
			ResultSetMetaData rsMetaData = rs.getMetaData();
			int rsCount = rsMetaData.getColumnCount();
			HashMapIgnoreCase imap = new HashMapIgnoreCase();
			for (int i = 0; i < rsCount; i++) {
				String colName = rsMetaData.getColumnLabel(i + 1);
				if (colName == null || colName.isEmpty())
					throw new MidCoreException(25, MidCoreException.formatMessage(null, 25));
				imap.put(colName, rsMetaData.getColumnType(i + 1));
			}
			DataTableMetaData dtMetaData = dt.getMetaData();
			// Counts every result row, including those not stored once the cap is reached.
			int rowCount = 0;
			do {
				rowCount++;
				// In a do-while loop, continue jumps to rs.next(), so once dt holds count rows the
				// remaining rows are only counted. With count 10, an empty dt and 25 rows, dt
				// keeps 10 rows and 25 is recorded.
				if(dt.size()==count){
					continue;
				}
				dt.append();
				int toIndex = 0;
				for (String key : keys) {
					if (key == null || key.length() <= 0)
						continue;
					if (imap.containsKey(key)) {
						Object obj = rs.getObject(key);
						obj = dbManager.convert(obj, dtMetaData.getColumnInfo(toIndex).getDataType(), (Integer) imap.get(key));
						dt.setObject(toIndex, obj);
					}
					toIndex++;
				}
			} while (rs.next());
			// The full total is stored in the document under the table key, apart from the rows
			// kept.
			TotalRowCountUtil.setRowCount(document,dt.getKey(), rowCount);
		}
	}

	/**
	 * 将rs的数据填充到dt中 条件: rs的字段名集合是dt的字段名称集合的一个子集
	 */
	public static void populateRow(IDBManager dbManager, DataTable dt, ResultSet rs, ArrayList<String> keys) throws Throwable {

		// Fills the table's current row from the result set's current row. It neither appends nor
		// advances, so the caller must position both first.
		int index = 0;
		DataTableMetaData dtMetaData = dt.getMetaData();
		ResultSetMetaData rsMetaData = rs.getMetaData();
		int count = rsMetaData.getColumnCount();
		HashMapIgnoreCase imap = new HashMapIgnoreCase();
		for (int i = 0; i < count; i++) {
			String colName = rsMetaData.getColumnLabel(i + 1);
			if (colName == null || colName.isEmpty())
				throw new MidCoreException(25, MidCoreException.formatMessage(null, 25));
			imap.put(colName, rsMetaData.getColumnType(i + 1));
		}

		// Unlike populate, keys are not filtered here: each key is read and takes the next target
		// column.
		for (String key : keys) {
			Object obj = rs.getObject(key);
			obj = dbManager.convert(obj, dtMetaData.getColumnInfo(index).getDataType(), (Integer) imap.get(key));
			dt.setObject(index, obj);
			index++;
		}
	}

}
