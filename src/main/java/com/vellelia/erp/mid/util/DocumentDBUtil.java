/*
 * Turns a JDBC result set into a DataTable. The populate overloads choose how column types are
 * resolved, either by a caller-supplied resolver or by the nested class that maps JDBC SQL types
 * through the database manager. Both then call populateTable, which builds one column per visible
 * result column from its label, copies every row while replacing blank values with a default
 * chosen by type code, and closes the result set. Two small helpers test for a case-insensitive
 * prefix.
 */
package com.vellelia.erp.mid.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.tools.convertor.DocumentConvertor;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DocumentDBUtil {
	/**
	 * 实现类，通过结果构建DataTable的元数据
	 */
	static final class NormalQueryColumnMetaData implements IQueryColumnMetaData {
		private IDBManager manager = null;
		
		public NormalQueryColumnMetaData(IDBManager manager) {
			this.manager = manager;
		}
		
		@Override
		public int getColumnType(ResultSetMetaData rsMetaData, int colIndex, String sAlias) throws Throwable {
			// Uses only the JDBC type reported for the column and lets the manager turn it into
			// its own type code; sAlias is ignored.
			return manager.convertDataType(rsMetaData.getColumnType(colIndex));
		}
	}
	
	/**
	 * 取数据库中的单据数据
	 * 
	 * @param manager
	 * @param rs
	 * @param meta
	 * @return
	 * @throws Throwable
	 */
	public static DataTable populate(IDBManager manager, ResultSet rs, IQueryColumnMetaData meta) throws Throwable {
		return populateTable(manager, rs, meta);
	}
	
	public static DataTable populate(IDBManager manager, ResultSet rs) throws Throwable {
		return populateTable(manager, rs, new NormalQueryColumnMetaData(manager));
	}
	/**
	 * 填充DataTable
	 * 
	 * @param manager
	 * @param rs
	 * @param meta
	 * @throws Throwable
	 */
	private static DataTable populateTable(IDBManager manager, ResultSet rs, IQueryColumnMetaData meta) throws Throwable {
		// 从一个DataTable生成的ResultSet不再拿出元数据
		if (rs instanceof DataTableResultSet) {
			// The wrapped table itself is returned; in this case the result set is neither read
			// nor closed.
			if (((DataTableResultSet) rs).getHiddenColumnCount() == 0) {
				return ((DataTableResultSet) rs).getDataTable();
			}
		}

		DataTable dataTable = new DataTable();

		ResultSetMetaData rsMetaData = rs.getMetaData();
		Map<String, Integer> typeMap = new HashMap<String, Integer>();
		// 结果中可能带了隐藏列
		int hiddenCount = 0;
		if (rs instanceof ResultSetGetObjectByPos) {
			hiddenCount = ((ResultSetGetObjectByPos) rs).getHiddenColumnCount();
		}

		// Hidden columns are taken to be the last ones: with 5 metadata columns of which 2 are
		// hidden, only columns 1 to 3 become DataTable columns.
		int colCount = rsMetaData.getColumnCount() - hiddenCount;
		int expectType = 0;
		for (int i = 1; i <= colCount; i++) {
			String aliasName = rsMetaData.getColumnLabel(i);
			// A column with no label cannot become a DataTable column, so the whole load fails
			// with MidCoreException.
			if(aliasName == null || aliasName.isEmpty()) {
				throw new MidCoreException(MidCoreException.SELECT_COLUMN_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.SELECT_COLUMN_UNDEFINED, new Object[0]));
			}
			
			expectType = meta.getColumnType(rsMetaData, i, aliasName);
			
			// Types are keyed by label; if two columns share a label, the map keeps the later
			// column's type.
			typeMap.put(aliasName, expectType);
			dataTable.addColumn(new ColumnInfo(aliasName, expectType));
		}
		
		// 只填充可见列，隐藏列不进入DataTable
		int size = colCount;
		
		// 填充数据
		rs.beforeFirst();
		// The beforeFirst call above rewinds the cursor, so rows are read from the start even if
		// the caller already moved it. Both branches close the result set.
		if (rs.next()) {
			do {
				// append adds an empty row and returns its index. Its value array is filled by
				// position, with column i going to slot i - 1.
				int to = dataTable.append();
				Object[] values = dataTable.getRowByIndex(to).getDataList();
				// The loop runs over the visible columns only, matching the DataTable columns.
				for (int i = 1; i <= size; i++) {
					String columnName = rsMetaData.getColumnLabel(i);
					Object value = rs.getObject(columnName);
				
					Integer typeI = typeMap.get(columnName);					
					// Blank values for types 1002, 1012 and 1011 become an empty string. For types
					// 1001, 1010, 1005, 1006 and 1007 they become TypeConvertor.toDataType(type,
					// 0); for example, a null in a 1001 column becomes toDataType(1001, 0). Values
					// of any other type pass through unchanged.
					if (StringUtil.isBlankOrNull(value)) {
						if (typeI.intValue() == 1002 || typeI.intValue() == 1012 || typeI.intValue() == 1011) {
							value = "";
						} else if (typeI.intValue() == 1001 || typeI.intValue() == 1010 || typeI.intValue() == 1005|| typeI.intValue() == 1006|| typeI.intValue() == 1007) {					
							value = TypeConvertor.toDataType(typeI.intValue(), 0);
						}
					}
					
					// The value, possibly replaced above, is converted to the column's type before
					// it is stored.
					values[i - 1] = DocumentConvertor.convert(value, typeMap.get(columnName));
				}
			} while (rs.next());
			rs.close();
		} else {
			rs.close();
		}

		return dataTable;		
	}

	/**
	 * 将当前指针指向结果集合填入DataTable
	 * 
	 * @param manager
	 * @param dt
	 * @param rs
	 * @param valuesList
	 * @throws Throwable
	 */
	public static void populate(IDBManager manager, DataTable dt, ResultSet rs, ArrayList<String> valuesList)
			throws Throwable {
		throw new RuntimeException("目前没有使用!");
	}
	
	public static void populate(IDBManager manager, Document doc, DataTable dt, ResultSet rs, ArrayList<String> valuesList, int pdc)
			throws Throwable {
		throw new RuntimeException("目前没有使用!");
	}

	public static boolean startsWithIgnoreCase(String value, int index, String str) {
		// Compares str against value starting at index, ignoring case. The result is false if the
		// region runs past the end of value or if index is negative; for example, ("SELECT a",
		// "select") gives true.
		return value.regionMatches(true, index, str, 0, str.length());
	}

	public static boolean startsWithIgnoreCase(String value, String str) {
		return startsWithIgnoreCase(value, 0, str);
	}
}
