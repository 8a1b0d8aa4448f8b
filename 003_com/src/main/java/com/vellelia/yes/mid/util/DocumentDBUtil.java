/*
 * Converts JDBC result sets into DataTable objects. The three populate overloads return the table
 * held by a DataTableResultSet directly. Otherwise they pass impl_populate either a column-type
 * source or cached metadata; it builds or reuses the table structure, copies every row with
 * per-column value conversion through the IDBManager, and closes the result set. populateRow fills
 * only the DataTable's current row from the result set's current row, matching column keys without
 * regard to case.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class DocumentDBUtil {
	
	//功能：
	//	返回由 ResultSet 的数据生成的 DataTable，列的数据类型由 IQueryColumnMetaData 提供。
	//实现方法：
	//	直接用接口 IQueryColumnMetaData 填充元数据，然后调用 impl_populate 函数完成功能。
	public static DataTable populate(IDBManager dbManager, ResultSet rs, IQueryColumnMetaData columnMetaData) throws Throwable {
		// A DataTableResultSet already holds its table, so it is returned without being read or
		// closed.
		if (rs instanceof DataTableResultSet) {
			return ((DataTableResultSet) rs).getDataTable();
		}
		return impl_populate(dbManager, rs, columnMetaData, null);
	}
	
	/**
	 * Maps a column to a DataTable type by passing its JDBC type through
	 * dbManager.convertDataType; the column name is ignored.
	 */
	static final class NormalQueryColumnMetaData implements IQueryColumnMetaData {
		private IDBManager dbManager = null;

		public NormalQueryColumnMetaData(IDBManager dbManager) {
			this.dbManager = dbManager;
		}

		@Override
		public int getColumnType(ResultSetMetaData metaData, int index, String column) throws Throwable {
			return dbManager.convertDataType(metaData.getColumnType(index));
		}
	}
	
	//功能：
	//	返回由数据库 SQL 返回的数据生成的 DataTable。
	//实现方法：
	//	使用 dbManager 构造一个默认的 IQueryColumnMetaData，然后调用 impl_populate 函数完成功能。
	public static DataTable populate(IDBManager dbManager, ResultSet rs) throws Throwable {
		if (rs instanceof DataTableResultSet) {
			return ((DataTableResultSet) rs).getDataTable();
		}
		return impl_populate(dbManager, rs, new NormalQueryColumnMetaData(dbManager), null);
	}
	
	//功能：
	//	填充 ResultSet 到 DataTable，该 DataTable 具有指定的 DataTableMetaData 定义的结构。
	//注意：
	//	如果 cachedDataTableMetaData 为 null，则使用默认的 IQueryColumnMetaData 从 resultSet 构造元数据。
	//实现方法：
	//	调用 impl_populate 来完成。
	public static DataTable populate(IDBManager dbManager, ResultSet resultSet, DataTableMetaData cachedDataTableMetaData) throws Throwable {
		if (resultSet instanceof DataTableResultSet) {
			return ((DataTableResultSet) resultSet).getDataTable();
		}
		// Column metadata is built only when there is no cached structure, because impl_populate
		// consults columnMetaData only in that case.
		IQueryColumnMetaData columnMetaData = cachedDataTableMetaData != null ? null : new NormalQueryColumnMetaData(dbManager);
		return impl_populate(dbManager, resultSet, columnMetaData, cachedDataTableMetaData);		
	}
	
	/**
	 * 当dataTableMetaData为空时，SQL的类型转DataTable类型
	 * 使用 columnMetaData 提供的类型来建立 DataTableMetaData
	 * 
	 * 当dataTableMetaData不为空时，不再额外构造
	 */
	private static DataTable impl_populate(IDBManager dbManager, ResultSet rs, IQueryColumnMetaData columnMetaData, DataTableMetaData dataTableMetaData) throws Throwable {
		// Result-set column i, counted from 1, fills slot i-1 of the three arrays below, and those
		// slots drive the per-row conversion.
		ResultSetMetaData metaData = rs.getMetaData();
		int columnCount = metaData.getColumnCount();
		int[] SQLTypeList = new int[columnCount]; // sql数据类型
		int[] dataTypeList = new int[columnCount]; // datatable数据类型
		String colNameList[] = new String[columnCount];
		if(dataTableMetaData == null){
			dataTableMetaData = new DataTableMetaData();
			for (int i = 1; i <= columnCount; i++) {
				String columnName = metaData.getColumnLabel(i);
				int SQLType = metaData.getColumnType(i);
				// A blank label aborts the build, because the label becomes the DataTable column
				// key.
				if (StringUtil.isBlankOrNull(columnName)) {
					throw new MidCoreException(25, MidCoreException.formatMessage(null, 25));
				}
				int dataType = columnMetaData.getColumnType(metaData, i, columnName);
				// Oracle 类数据库中无小数位的数值按精度转为整型或长整型
				if(dataType == 1005){
					if(DBManagerUtil.isOracleLikeDatabase(dbManager.getDBType())){
						int scale = metaData.getScale(i);
						if (scale == 0) {
							int precision = metaData.getPrecision(i);
							// Example on an Oracle-like database: scale 0 with precision 12 gives
							// 1010, precision 5 gives 1001, and precision 25 or any nonzero scale
							// keeps 1005.
							if (precision >= 1 && precision <= 9) {
								dataType = 1001;
							} else if (precision >= 10 && precision <= 20) {
								dataType = 1010;
							}
						}
					}
				}
				SQLTypeList[i-1] = SQLType;
				dataTypeList[i-1] = dataType;
				// Duplicate labels, such as two ID columns from a join, become ID and ID0, so
				// every column keeps a distinct key.
				columnName = getNotRepeatColumnName(dataTableMetaData, columnName);
				colNameList[i-1] = columnName;
				ColumnInfo c = new ColumnInfo(columnName, dataType);
				// 字符串类型记录列长度
				if(dataType == 1002){
					c.setLength(metaData.getColumnDisplaySize(i));
				}

				dataTableMetaData.addColumn(c); // datatable类型
			}
		}else{
			// With cached metadata, columns are matched by position only, so it must list at least
			// columnCount columns in the result set's order.
			for(int i = 1; i <= columnCount; i++){
				SQLTypeList[i - 1] = metaData.getColumnType(i);					// jdbc的类型
				dataTypeList[i - 1] = dataTableMetaData.getColumnInfo(i - 1).getDataType();
				colNameList[i-1] = metaData.getColumnName(i); // 数据库字段的实际名称
				
			}
		}
		DataTable table = new DataTable(dataTableMetaData);
		// Rewinds before reading, so the result set must be scrollable; on a forward-only JDBC
		// result set, beforeFirst throws.
		rs.beforeFirst();
		if(rs.next()) {
			do {
				int rowIndex = table.append();
				Row row = table.getRowByIndex(rowIndex);
				Object[] dataList = row.getDataList();
				for(int i=1; i<=columnCount; i++){
					// Non-null values are first normalized using the converted SQL type, and every
					// value, null included, then goes through dbManager.convert to the column's
					// table type.
					Object value = rs.getObject(i);
					int sqlType = dbManager.convertDataType(SQLTypeList[i-1]);
					if(value != null){
						value = TypeConvertor.toDataType(sqlType, value);
					}				
					value = dbManager.convert(value, dataTypeList[i-1], SQLTypeList[i-1]);
					// Values are written straight into the row's backing array, and updateIndex is
					// called once the row is complete.
					dataList[i-1] = value;
				}
				row.updateIndex();
			} while (rs.next());
			// The result set is closed on both the empty and the non-empty path, so callers must
			// not read it afterwards.
			rs.close();
			return table;
		}
		rs.close();
		return table;
	}
	
	private static String getNotRepeatColumnName(DataTableMetaData dataTableMetaData, String columnName) {
		// Example: if NAME exists, NAME0 is tried, then NAME1, and so on, and the first key not
		// yet present is returned.
		if (dataTableMetaData.findColumnIndexByKey(columnName) < 0) {
			return columnName;
		}
		for (int i = 0; i < 1024; i++) {
			String newColumnName = columnName + i;
			if (dataTableMetaData.findColumnIndexByKey(newColumnName) < 0) {
				return newColumnName;
			}
		}
		// Reached only when the name and all 1024 numbered variants are already taken.
		RuntimeException e = new RuntimeException("生成不重复的字段名 " + columnName + " 出错，请联系开发人员，谢谢。");
		throw e;
	}
	
	/**
	 * 将结果集当前行的数据按 DBKeyList 填充到 DataTable 的当前行
	 * 
	 * @param dbManager
	 * @param dataTable
	 * @param rs
	 * @param DBKeyList
	 * @throws Throwable
	 */
	public static void populateRow(IDBManager dbManager, DataTable dataTable, ResultSet rs, ArrayList<String> DBKeyList) throws Throwable{
		// 初始化必备数据
		ResultSetMetaData rsMetaData = rs.getMetaData();
		int resultSetColumnCount = rsMetaData.getColumnCount();
		String[] resultSetDBKeys = new String[resultSetColumnCount];
		for (int i = 0; i < resultSetColumnCount; i++) {
			String columnLabel = rsMetaData.getColumnLabel(i + 1);
			resultSetDBKeys[i] = columnLabel;
		}
		DataTableMetaData tableMetaData = dataTable.getMetaData();
		int columnCount = DBKeyList.size();
		int[] dataTableTypes = new int[columnCount];
		int[] resultSetIndex = new int[columnCount];
		int[] resultSetTypes = new int[columnCount];
		for(int i = 0; i < columnCount; i++){
			// Keys not found in the result set get -1, and their column is skipped below, keeping
			// its earlier value.
			int tmp = findIgnoreCase(resultSetDBKeys, DBKeyList.get(i));
			resultSetIndex[i] = tmp;
			if(tmp != -1){
				resultSetTypes[i] = rsMetaData.getColumnType(tmp + 1);
				dataTableTypes[i] = tableMetaData.getColumnInfo(i).getDataType();
			}
		}
		// Writes into the row at the table's current position, so the caller must have positioned
		// the table first.
		Row row = dataTable.getRowByIndex(dataTable.getPos());
		Object[] dataList = row.getDataList();
		for(int i = 0; i < columnCount; i++){
			int tmp = resultSetIndex[i];
			if(tmp >= 0){
				Object value = dbManager.convert(rs.getObject(tmp + 1), dataTableTypes[i], resultSetTypes[i]);
				dataList[i] = value;
			}
		}
		// Called once after all columns are written, rather than once per value.
		dataTable.batchUpdate();
	}
	
	/**
	 * Returns the first index whose label matches, ignoring case; s must be non-null, while null
	 * array entries simply never match.
	 */
	private static int findIgnoreCase(String[] array, String s){
		int size = array.length;
		for(int i = 0; i < size; i++){
			if(s.equalsIgnoreCase(array[i])){
				return i;
			}
		}
		return -1;
	}
	
}
