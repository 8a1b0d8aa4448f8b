/*
 * Turns JDBC result sets into DataTable objects, fills the current row of a DataTable from a
 * result set, and sorts a DataTable by a list of criteria. The three populate overloads first try
 * a shortcut: a DataTableResultSet with no hidden columns hands back its own DataTable. Otherwise
 * they fall through to buildDataTable, which either derives column metadata or reuses metadata
 * from the caller, then copies and converts every row and closes the result set. Column types come
 * from an IQueryColumnMetaData callback; the default one asks the IDBManager to convert the JDBC
 * type. Sorting compares rows criterion by criterion and skips keys it cannot find.
 */
package com.vellelia.yes.mid.util;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.IQueryColumnMetaData;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.exception.StructException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 数据库操作工具类
 */
public class DocumentDBUtil {

	/**
	 * The caller's notify callback types each column while metadata is derived; it is only
	 * consulted when the shortcut does not apply.
	 */
	public static DataTable populate(IDBManager manager, ResultSet rs, final IQueryColumnMetaData notify) throws Throwable {
		if (rs instanceof DataTableResultSet) {
			DataTableResultSet resultSet = (DataTableResultSet) rs;
			// 没有隐藏列的直接从dataTable获取数据
			if (resultSet.getHiddenColumnCount() == 0) {
				return resultSet.getDataTable();
			}
		}
		return buildDataTable(manager, rs, notify, null);
	}

	/**
	 * Default column-type callback: it maps the JDBC type from the result set metadata through the
	 * manager's convertDataType and ignores the column name.
	 */
	static final class NormalQueryColumnMetaData implements IQueryColumnMetaData {

		private IDBManager manager = null;

		public NormalQueryColumnMetaData(IDBManager manager) {
			this.manager = manager;
		}

		@Override
		public int getColumnType(ResultSetMetaData rsmd, int column, String colName) throws Throwable {
			return this.manager.convertDataType(rsmd.getColumnType(column));
		}

	}

	public static DataTable populate(IDBManager manager, ResultSet rs) throws Throwable {
		if (rs instanceof DataTableResultSet) {
			DataTableResultSet resultSet = (DataTableResultSet) rs;
			// 没有隐藏列的直接从dataTable获取数据
			if (resultSet.getHiddenColumnCount() == 0) {
				return resultSet.getDataTable();
			}
		}
		return buildDataTable(manager, rs, new NormalQueryColumnMetaData(manager), null);
	}

	public static DataTable populate(IDBManager manager, ResultSet rs, DataTableMetaData metaData) throws Throwable {
		if (rs instanceof DataTableResultSet) {
			DataTableResultSet resultSet = (DataTableResultSet) rs;
			// 没有隐藏列的直接从dataTable获取数据
			if (resultSet.getHiddenColumnCount() == 0) {
				return resultSet.getDataTable();
			}
		}
		// When metadata is supplied, no callback is created, because buildDataTable only calls
		// notify while it derives metadata itself.
		return buildDataTable(manager, rs, metaData == null ? new NormalQueryColumnMetaData(manager) : null, metaData);
	}

	/**
	 * 查询数据， 可接收来自其它数据源的column元数据
	 */
	private static DataTable buildDataTable(IDBManager manager, ResultSet rs, final IQueryColumnMetaData notify, DataTableMetaData metaData) throws Throwable {
		ResultSetMetaData rsmd = rs.getMetaData();
		// Hidden columns are taken to be the trailing ones, so loops over 1..columnCount never
		// read them. Example: 7 metadata columns with 2 hidden gives 5 visible columns.
		int hiddenColumnCount = rs instanceof ResultSetGetObjectByPos ? ((ResultSetGetObjectByPos) rs).getHiddenColumnCount() : 0;
		int columnCount = rsmd.getColumnCount() - hiddenColumnCount;

		// Parallel arrays indexed by zero-based column: the raw JDBC type, the DataTable type, the
		// scale and the key used for the column.
		int[] sourceDataTypes = new int[columnCount];
		int[] infoDataTypes = new int[columnCount];
		int[] columnScales = new int[columnCount];
		String[] accountColumnName = new String[columnCount];

		if (metaData == null) {
			// ResultSet中每一列在DataTableMetaData中只添加一次
			metaData = new DataTableMetaData();

			for (int i = 1; i <= columnCount; i++) {
				String columnName = rsmd.getColumnLabel(i);
				final int columnTypeInt = rsmd.getColumnType(i);

				if (StringUtil.isBlankOrNull(columnName)) {
					// A column with a blank label cannot become a key, so the query is rejected.
					throw new MidCoreException(MidCoreException.SELECT_COLUMN_UNDEFINED, MidCoreException.formatMessage(null, MidCoreException.SELECT_COLUMN_UNDEFINED, new Object[0]));
				}

				int columnType = notify.getColumnType(rsmd, i, columnName);

				final int columnScale = rsmd.getScale(i);
				columnScales[i - 1] = columnScale;

				// 当数字类型为NUMBER，小数位数为0位，整数位数1到9位则以Int显示，10到20位以Long显示
				if (columnType == 1005 && DBManagerUtil.isOracleLikeDatabase(manager.getDBType())) {
					if (columnScale == 0) {
						int precision = rsmd.getPrecision(i);
						if (precision >= 1 && precision <= 9) {
							columnType = 1001;
						} else if (precision >= 10 && precision <= 20) {
							columnType = 1010;
						}
					}
				}

				sourceDataTypes[i - 1] = columnTypeInt;
				infoDataTypes[i - 1] = columnType;
				// Duplicate labels, such as two ID columns from a join, get a numeric suffix so
				// each key in metaData is distinct. This works because each column is added to
				// metaData before the next one is named.
				accountColumnName[i - 1] = makeUniqueColumnKey(metaData, columnName);

				ColumnInfo columnInfo = new ColumnInfo(accountColumnName[i - 1], columnType);
				// 文本列记录显示长度
				if (columnType == 1002) {
					int len = rsmd.getColumnDisplaySize(i);
					columnInfo.setLength(len);
				}
				columnInfo.setScale(columnScale);

				metaData.addColumn(columnInfo);
			}
		} else {
			// With caller-supplied metadata, the i-th metadata column is taken to describe the
			// i-th result column, so types and scales are read by position.
			for (int i = 1; i <= columnCount; i++) {
				sourceDataTypes[i - 1] = rsmd.getColumnType(i);
				infoDataTypes[i - 1] = metaData.getColumnInfo(i - 1).getDataType();
				columnScales[i - 1] = metaData.getColumnInfo(i - 1).getScale();
				accountColumnName[i - 1] = rsmd.getColumnName(i);
			}
		}

		DataTable dataTable = new DataTable(metaData);
		// rs.next() is tested before the do-while, so an empty result set yields a table with
		// columns but no rows; rs is closed on both paths.
		if (rs.next()) {
			do {
				// append adds a blank row and returns its index; values are then written straight
				// into the row's data array.
				Row row = dataTable.getRowByIndex(dataTable.append());
				Object[] data = row.getDataList();

				for (int i = 1; i <= columnCount; i++) {
					Object value = rs.getObject(i);
					int infoDataType = manager.convertDataType(sourceDataTypes[i - 1]);
					Object nvalue = null;
					// Null stays null. A non-null value is first normalised by the type derived
					// from its raw JDBC type, and numbers with a positive column scale are
					// converted using that scale.
					if (value != null) {
						// 有小数位的数值按精度转换
						if (infoDataType == 1005 && columnScales[i - 1] > 0)
							nvalue = TypeConvertor.toBigDecimal(value, columnScales[i - 1]);
						else
							nvalue = TypeConvertor.toDataType(infoDataType, value);
					}
					// The manager then converts the value to the DataTable type recorded for the
					// column, given the raw JDBC type.
					data[i - 1] = manager.convert(nvalue, infoDataTypes[i - 1], sourceDataTypes[i - 1]);
				}

				// Runs once per row, after every cell of that row has been set.
				row.updateIndex();
			} while (rs.next());

			rs.close();
		} else {
			rs.close();
		}
		return dataTable;
	}

	/**
	 * Returns the name unchanged when it is free; otherwise it tries name0, name1 and so on up to
	 * name1023. Example: if ID and ID0 exist, ID1 is returned. After 1024 failed tries it throws.
	 */
	private static String makeUniqueColumnKey(DataTableMetaData metaData, String columnName) {
		if (metaData.findColumnIndexByKey(columnName) < 0) {
			return columnName;
		}
		for (int i = 0; i < 1024; i++) {
			String name = columnName + i;
			if (metaData.findColumnIndexByKey(name) < 0) {
				return name;
			}
		}
		throw new RuntimeException("生成不重复的字段名 " + columnName + " 出错，请联系开发人员，谢谢。");
	}

	/**
	 * 将ResultSet中的一行数据填充到DataTable中。
	 * 
	 * @param manager
	 *            数据库管理器
	 * @param dataTable
	 *            填充的目标DataTable
	 * @param result
	 *            数据来源ResultSet
	 * @param _fieldList
	 *            查询字段集
	 * @throws Throwable
	 */
	public static void populateRow(IDBManager manager, DataTable dataTable, ResultSet result, ArrayList<String> _fieldList) throws Throwable {
		// Writes into the table's current row (getPos), matching each wanted field to a result
		// column by case-insensitive label. Fields with no match leave their cell untouched. The
		// i-th field fills the i-th cell and takes the type of the i-th DataTable column, so
		// _fieldList must follow the table's column order.
		ResultSetMetaData metadata = result.getMetaData();

		String[] fieldNames = new String[metadata.getColumnCount()];
		for (int i = 0; i < fieldNames.length; i++) {
			fieldNames[i] = metadata.getColumnLabel(i + 1);
		}

		// 获取数据类型
		DataTableMetaData dataTableMetaData = dataTable.getMetaData();
		int size = _fieldList.size();
		int[] fieldNamesIndex = new int[size];
		int[] fieldTypesArray = new int[size];
		int[] metadataTypesArray = new int[size];
		for (int i = 0; i < size; i++) {
			String fieldName = _fieldList.get(i);
			int index = indexOfColumnIgnoreCase(fieldNames, fieldName);
			fieldNamesIndex[i] = index;
			if (index != -1) {
				metadataTypesArray[i] = metadata.getColumnType(index + 1);
				fieldTypesArray[i] = dataTableMetaData.getColumnInfo(i).getDataType();
			}
		}
		Object[] data = dataTable.getRowByIndex(dataTable.getPos()).getDataList();
		for (int i = 0; i < size; i++) {
			int index = fieldNamesIndex[i];
			if (index >= 0) {
				Object value = result.getObject(index + 1);
				Object convertedValue = manager.convert(value, fieldTypesArray[i], metadataTypesArray[i]);
				data[i] = convertedValue;
			}
		}
		dataTable.batchUpdate();
	}

	/**
	 * 对dataTable按照criterias进行排序
	 * 
	 * @param dataTable
	 *            数据源
	 * @param criterias
	 *            排序规则
	 * @throws Throwable
	 */
	public static void processTableSort(final DataTable dataTable, final SortCriteria[] criterias) throws Throwable {
		// The criteria are stored on the table, then the comparator applies them in order. The
		// first non-zero comparison decides, ties fall through to the next criterion, and a full
		// tie returns 0.
		dataTable.setSort(criterias);
		dataTable.sort((row1, row2) -> {
			DataTableMetaData metaData = dataTable.getMetaData();

			for (SortCriteria criteria : criterias) {
				int colIdx = -1;
				try {
					// A key that cannot be resolved, whether by exception or by a negative index,
					// is skipped instead of failing the sort.
					colIdx = metaData.findColumnIndexByKey(criteria.getColumnKey());
				} catch (StructException e1) {
					// 找不到列时继续正常排序
					continue;
				}

				if (colIdx < 0) {
					// 找不到列时继续正常排序
					continue;
				}
				ColumnInfo columnInfo = metaData.getColumnInfo(colIdx);
				// 排序要处理文本为NULL值的比较
				int descFlag = 0;
				int result = 0;
				Object value1 = row1.getObject(colIdx);
				Object value2 = row2.getObject(colIdx);
				// Text columns (1002) put nulls first in ascending order; other types use the
				// column type's own comparison.
				if (columnInfo.getDataType() == 1002) {
					if (value1 == value2) {
						// 两个文本都是空对象
						result = 0;
					} else if (value1 == null) {
						// V1文本为空，V2文本有值， V1小于V2
						result = -1;
					} else if (value2 == null) {
						// V1文本有值，V2文本为空，V1大于V2
						result = 1;
					} else {
						// PRIMARY strength ignores case and accent differences under the US
						// locale, so "abc" and "ABC" compare equal and fall through to the next
						// criterion.
						Collator collator = Collator.getInstance(Locale.US);
						// 主要差别（基本字符）
						collator.setStrength(Collator.PRIMARY);
						result = collator.compare(value1, value2);
					}
				} else {
					result = columnInfo.getDataTypeAction().compare(value1, value2);
				}
				// 降序则逆转比较结果，*(-1)或者当前分析列值比较的结果相反。
				result = criteria.isAscending() ? result : result * (-1);
				// 相同值，考虑下个排序条件
				if (result != 0) {
					return result;
				}
			}
			return 0;
		});
	}

	/**
	 * Linear search that returns the zero-based position of the first label equal to columnName
	 * ignoring case, or -1; columnName must not be null.
	 */
	private static int indexOfColumnIgnoreCase(String[] columnNames, String columnName) {
		int size = columnNames.length;
		for (int i = 0; i < size; i++) {
			if (columnName.equalsIgnoreCase(columnNames[i])) {
				return i;
			}
		}
		return -1;
	}
}
