/*
 * Rolls per-period balance rows of a migration table forward, so that each period opens with the
 * previous period's closing balance. The constructor sorts the main table's non-system columns
 * into group, period, data and balance columns and chooses the IPeriodProcess used for period
 * arithmetic. rollData reads every row of the last-point table and passes each one to
 * dealPeriodMigtarionByGroup. That method queries the main-table rows of the group from the
 * recorded period up to the period derived from the base date and walks them period by period,
 * carrying the running closing balance. It appends filler rows for empty periods that still hold a
 * balance, then hands the table to PeriodMigrationDBIO to save.
 */
package com.vellelia.yes.mid.io.migration.period;

import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.connection.dbmanager.ListQueryArguments;
import com.vellelia.yes.mid.connection.dbmanager.NormalQueryArguments;
import com.vellelia.yes.mid.connection.preparesql.QuerySQLParameters;
import com.vellelia.yes.mid.query.CustomColumnMetaData;
import com.vellelia.yes.mid.util.DocumentDBUtil;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PeriodMigration {
	/**
	 * Set only when a column with group type 1 is found; without it rollData returns at once.
	 */
	private boolean isPeriodSum = false;
	private MetaDataObject migrationMetaDataObject = null;
	/**
	 * Built from the main table and extended with a _begin and an _end column for each balance
	 * column, so query results that include those derived columns can be typed.
	 */
	private CustomColumnMetaData columnMetaData = null;
	private PeriodMigrationDBIO io = null;
	/**
	 * The order of this list also fixes the order of the group conditions, which
	 * appandRowAndFillData reads back by index.
	 */
	protected ArrayList<MetaColumn> groupFields = new ArrayList<MetaColumn>();
	protected ArrayList<MetaColumn> dataFields = new ArrayList<MetaColumn>();
	/**
	 * Non-group columns with split type 0; for each of them the rule end = begin + adjustment is
	 * kept, where the column's own value is the adjustment.
	 */
	protected ArrayList<MetaColumn> balanceFields = new ArrayList<MetaColumn>();
	protected MetaColumn periodField = null;
	private ArrayList<MetaColumn> migrationSYSFields = null;
	private int periodGranularity = -1;
	private IPeriodProcess periodProcess = null;

	public PeriodMigration(DefaultContext context, String migrationKey) throws Throwable {
		this.migrationMetaDataObject = context.getVE().getMetaFactory().getDataObject(migrationKey);
		MetaTable mainTable = this.migrationMetaDataObject.getMainTable();
		// Must exist before analyseMigration runs, because that method adds the derived balance
		// columns to it.
		this.columnMetaData = new CustomColumnMetaData(mainTable);
		analyseMigration(mainTable);
		this.io = new PeriodMigrationDBIO(this.migrationMetaDataObject);
	}

	private void analyseMigration(MetaTable table) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		ArrayList<MetaColumn> sysFields = getMigrationSYSField(table);
		for (MetaColumn column : table) {
			// OID, SOID, POID, VERID and DVERID columns are skipped here; they are selected
			// separately as system fields.
			if (!sysFields.contains(column)) {
				if (column.isGroup()) {

					// group type 1 marks the period column
					if (column.getGroupType() == 1) {
						// If several columns have group type 1, the last one in table order
						// becomes the period column.
						this.periodField = column;
						this.periodGranularity = column.getPeriodGranularity();
						this.isPeriodSum = true;
						String className = column.getPeriodImpl();
						// A missing or empty class name falls back to PeriodUtil; any other name
						// is instantiated by reflection and must implement IPeriodProcess, or the
						// cast throws.
						if (className == null || className.isEmpty()) {
							this.periodProcess = new PeriodUtil();
						} else {
							this.periodProcess = (IPeriodProcess) ReflectUtil.newInstance(className);
						}
					} else {
						this.groupFields.add(column);
					}
				}

				else {
					// split type 0 marks a balance column
					if (column.getSplitType() == 0) {
						this.balanceFields.add(column);
						// For example, a balance column bound to AMT gives AMT_begin and AMT_end.
						this.columnMetaData.addColumnData(columnName(column) + "_begin", column.getDataType());
						this.columnMetaData.addColumnData(columnName(column) + "_end", column.getDataType());
					} else
						this.dataFields.add(column);
				}
			}
		}
	}

	public void rollData(DefaultContext context, Object baseDate) throws Throwable {
		
		if (!this.isPeriodSum) {
			return;
		}
		// A null base date or one whose text is empty means the current time.
		if (baseDate == null || baseDate.toString().isEmpty()) {
			baseDate = new Date();
		}
		MetaTable mainTable = this.migrationMetaDataObject.getMainTable();
		MetaTable lastPointTable = this.migrationMetaDataObject.getMigrationLastPointTable();
		DataTable lastPointDT = new DataTable();
		QuerySQLParameters querySqlParamBP = new QuerySQLParameters();
		querySqlParamBP.setTableName(tableName(lastPointTable));

		Iterator<MetaColumn> lastPointIt = lastPointTable.iterator();
		while (lastPointIt.hasNext()) {
			MetaColumn row = lastPointIt.next();
			String columnKey = row.getKey();
			String fieldName = row.getBindingDBColumnName();
			// Columns are keyed by column key, and dealPeriodMigtarionByGroup later looks group
			// and period values up by main-table column key, so those keys must also exist in the
			// last-point table.
			ColumnInfo columnInfo = new ColumnInfo(columnKey, row.getDataType());
			columnInfo.setAccessControl(row.isAccessControl());
			columnInfo.setPrimary(row.getIsPrimary());
			lastPointDT.addColumn(columnInfo);
			querySqlParamBP.addResultFieldKey(fieldName);
		}

		// Only last-point rows with an OID greater than zero are loaded.
		querySqlParamBP.putCondition(mainTable.getOIDColumn().getBindingDBColumnName(), 0, ">");
		String sqlBP = querySqlParamBP.createSQL(context.getDBManager());
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			statement = context.getDBManager().preparedQueryStatement(sqlBP);
			resultSet = context.getDBManager().executeQuery(statement, sqlBP,
					new NormalQueryArguments(querySqlParamBP.getConditionFieldValueList()));
			DocumentDBUtil.populate(context.getDBManager(), lastPointDT, resultSet, querySqlParamBP.getResultFieldKeyList());
			lastPointDT.batchUpdate();
		} finally {
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
		}

		if (lastPointDT.size() > 0) {
			lastPointDT.beforeFirst();
			while (lastPointDT.next()) {
				// The whole table is passed, and the callee reads the row the cursor is on, so
				// each last-point row is handled as one group.
				dealPeriodMigtarionByGroup(context, mainTable, lastPointDT, baseDate);
			}
		}
	}

	
	/**
	 * Rebuilds the period rows of one group; dataRow supplies the group values and the starting
	 * period.
	 */
	public void dealPeriodMigtarionByGroup(DefaultContext context, MetaTable metaTable, DataTable dataRow,
			Object baseDate) throws Throwable {
		HashMap<String, Object> groupFieldValueMap = new HashMap<String, Object>();
		String tableName = tableName(metaTable);
		ArrayList<MetaColumn> sysFields = getMigrationSYSField(metaTable);
		QuerySQLParameters querySqlParam = new QuerySQLParameters();
		querySqlParam.setTableName(tableName);

		// Types are matched to condition values by position, so every putCondition below is paired
		// with an add here, in the same order.
		List<Integer> conditionFieldTypeList = new ArrayList<Integer>();
		for (MetaColumn row : sysFields) {
			querySqlParam.addResultFieldKey(columnName(row));
		}

		for (MetaColumn row : this.groupFields) {
			querySqlParam.addResultFieldKey(columnName(row));
			querySqlParam.putCondition(columnName(row), dataRow.getObject(row.getKey()));
			groupFieldValueMap.put(columnName(row), dataRow.getObject(row.getKey()));
			conditionFieldTypeList.add(getDataType(metaTable, row.getKey()));
		}
		
	      Object periodEndValue = null;

			// A Date base is turned into a period value directly; any other base is first
			// converted to the first date of its period.
			if (baseDate instanceof Date) {
				periodEndValue = this.periodProcess.getPeriodValue(context, (Date) baseDate, this.periodGranularity,
						groupFieldValueMap);
			} else {

				periodEndValue = this.periodProcess.getPeriodValue(context, this.periodProcess.getFirstDateOfPeriod(
						context, baseDate, this.periodGranularity, groupFieldValueMap), this.periodGranularity,
						groupFieldValueMap);
			}

	        querySqlParam.addResultFieldKey(columnName(this.periodField));
	        Object periodDate = dataRow.getObject(this.periodField.getKey());
	        // With no recorded period there is no lower bound, and with no period value there is
	        // no upper bound.
	        if (periodDate != null) {
				querySqlParam.putCondition(columnName(this.periodField), periodDate, ">=");
				conditionFieldTypeList.add(getDataType(metaTable, this.periodField.getKey()));
	        }
	        if(periodEndValue != null){
	        	querySqlParam.putCondition(columnName(this.periodField), periodEndValue, "<=");
	        	conditionFieldTypeList.add(getDataType(metaTable, this.periodField.getKey()));
	        }
			for (MetaColumn row : this.dataFields) {
				querySqlParam.addResultFieldKey(columnName(row));
			}
			for (MetaColumn row : this.balanceFields) {
				querySqlParam.addResultFieldKey(columnName(row) + "_begin");
				querySqlParam.addResultFieldKey(columnName(row));
				querySqlParam.addResultFieldKey(columnName(row) + "_end");
			}
			// Ascending by period, so the first row holds the smallest period and the last row the
			// largest.
			querySqlParam.putSortColumn(columnName(this.periodField), true);

	        String sql = querySqlParam.createSQL(context.getDBManager());
	        if (querySqlParam.existSort()) {
				sql = sql + "order by " + querySqlParam.getSortStr(context.getDBManager());
	        }
	        ArrayList<Object> conditionFieldValueList = querySqlParam.getConditionFieldValueList();
	        DataTable dataTable = context.getDBManager().execPrepareQuery(sql, this.columnMetaData, conditionFieldTypeList,
					conditionFieldValueList);

		// Stops when the group has no rows, or when its only row already sits in the end period
		// and its balances add up.
		if (!needUpdate(dataTable, periodEndValue, periodField))
			return;
		dataTable.first();
		Object objMinPeriod = dataTable.getObject(columnName(this.periodField));

		// Without an upper bound, the latest period found in the data becomes the end.
		if (periodEndValue == null) {
			dataTable.last();
			periodEndValue = dataTable.getObject(columnName(this.periodField));
		}
		ArrayList<Object> betweenPeriods = new ArrayList<Object>();
		this.periodProcess.getBetweenPeriod(context, objMinPeriod, periodEndValue, this.periodGranularity,
				groupFieldValueMap, betweenPeriods);

		HashMap<String, BigDecimal> balanceMap = new HashMap<String, BigDecimal>();

		// Seeds balanceMap with the closing balances of the latest earlier row of the group; it
		// stays empty if there is none.
		getLastPeriodEndValue(context, dataRow, tableName, metaTable, objMinPeriod, balanceMap);

	    // Example: carried AMT 100 and a row with adjustment 30 gives begin 100 and end 130, and
	    // 130 is carried on. A following empty period then gets an appended row with adjustment 0
	    // and begin and end both 130.
	    for (Object period : betweenPeriods) {

	    	// restrict the table to the rows of this period
	    	dataTable.setFilterEval(new PeriodFilterEval(this,
				period));
	    	dataTable.filter();
			int rowCount = dataTable.size();

			if (rowCount == 0) {
				boolean hasData = false;
				for (MetaColumn balanceField : this.balanceFields) {
					BigDecimal balanceValue = TypeConvertor.toBigDecimal(balanceMap.get(columnName(balanceField)));
					// An empty period gets a row only if at least one carried balance is non-zero.
					if (balanceValue.compareTo(BigDecimal.ZERO) != 0) {
						hasData = true;
						break;
					}
				}
				if (hasData) {
					appandRowAndFillData(dataTable, conditionFieldValueList, period, balanceMap);
				}
			} else if (rowCount == 1) {
				dataTable.first();
				balanceMap = fillBalanceData(dataTable, balanceMap);
			}
		}
	    // Clears the filter so that all rows, including appended ones, are passed to the save.
	    dataTable.setFilterEval(null);
	    dataTable.filter();
	    this.io.savePeriodData(context, dataTable, periodEndValue);
	}

	/**
	 * Appends one row for an empty period, copying group values, the period and the carried
	 * balances.
	 */
	private void appandRowAndFillData(DataTable dataTable, ArrayList<Object> conditionFieldValueList, Object period,
			HashMap<String, BigDecimal> balanceMap) {
		int pos = dataTable.append();

		BigDecimal adjustValue = BigDecimal.ZERO;

		int cpos = 0;
		// cpos relies on the group conditions being the first entries of conditionFieldValueList,
		// added in groupFields order before the period bounds.
		for (MetaColumn groundFiled : this.groupFields) {

			int dataType = dataTable.getMetaData().getColumnInfo(columnName(groundFiled)).getUserDataType();

			dataTable.setObject(pos, columnName(groundFiled),
					TypeConvertor.toJavaType(dataType, conditionFieldValueList.get(cpos++)));
		}
		int periodFieldType = dataTable.getMetaData().getColumnInfo(columnName(this.periodField)).getUserDataType();
		dataTable.setObject(columnName(this.periodField), TypeConvertor.toJavaType(periodFieldType, period));

		for (MetaColumn field : this.dataFields) {
			int dataType = dataTable.getMetaData().getColumnInfo(columnName(field)).getUserDataType();
			// Data columns of a filler row are zero.
			dataTable.setObject(columnName(field), TypeConvertor.toJavaType(dataType, 0));
		}

		for (MetaColumn field : this.balanceFields) {
			int dataType = dataTable.getMetaData().getColumnInfo(columnName(field)).getUserDataType();

			BigDecimal bal = balanceMap.get(columnName(field));
			// The adjustment is zero, so begin and end both equal the carried balance and the rule
			// end = begin + adjustment holds.
			dataTable.setObject(columnName(field), TypeConvertor.toJavaType(dataType, adjustValue));
			dataTable.setObject(columnName(field) + "_begin", TypeConvertor.toJavaType(dataType, bal));
			dataTable.setObject(columnName(field) + "_end", TypeConvertor.toJavaType(dataType, bal));
		}

	}

	/**
	 * Recomputes the current row's balances from the carried ones and returns the new closing
	 * balances to carry forward.
	 */
	private HashMap<String, BigDecimal> fillBalanceData(DataTable DataTable, HashMap<String, BigDecimal> beginLeftover) {
		HashMap<String, BigDecimal> balanceLeftover = new HashMap<String, BigDecimal>();

		for (MetaColumn balance : this.balanceFields) {
			BigDecimal adjustBal = TypeConvertor.toBigDecimal(DataTable.getObject(columnName(balance)));
			BigDecimal startBal = beginLeftover.get(columnName(balance));
			// With nothing carried for a column, the row's own stored _begin value is used as the
			// opening balance.
			if (startBal == null)
				startBal = TypeConvertor.toBigDecimal(DataTable.getObject(columnName(balance) + "_begin"));
			// Example: begin 100 and adjustment -40 give end 60, which becomes the carried value
			// for the next period.
			BigDecimal endBal = startBal.add(adjustBal);
			int dataType = DataTable.getMetaData().getColumnInfo(columnName(balance)).getUserDataType();
			DataTable.setObject(columnName(balance), TypeConvertor.toJavaType(dataType, adjustBal));
			DataTable.setObject(columnName(balance) + "_begin", TypeConvertor.toJavaType(dataType, startBal));
			DataTable.setObject(columnName(balance) + "_end", TypeConvertor.toJavaType(dataType, endBal));
			balanceLeftover.put(columnName(balance), endBal);
		}

		DataTable.setState(2);
		return balanceLeftover;
	}

	private void getLastPeriodEndValue(DefaultContext context, DataTable dataRow, String tableName,
			MetaTable metaTable, Object beginPeriod, HashMap<String, BigDecimal> leftoverMap) throws Throwable {
		// Without a starting period there is nothing earlier to look up, so leftoverMap is left
		// unchanged.
		if (beginPeriod == null)
			return;

		DataTable iDataTable = new DataTable();
		IDBManager DBManager = context.getDBManager();
		HashMap<String, Object> groupFieldValueMap = new HashMap<String, Object>();
		List<Integer> conditionFieldTypeList = new ArrayList<Integer>();
		QuerySQLParameters querySqlParam = new QuerySQLParameters();
		querySqlParam.setTableName(tableName);
		for (MetaColumn row : this.balanceFields) {
			querySqlParam.addResultFieldKey(columnName(row) + "_end");
			ColumnInfo columnInfo = new ColumnInfo(columnName(row) + "_end", row.getDataType());
			columnInfo.setAccessControl(row.isAccessControl());
			columnInfo.setPrimary(row.getIsPrimary());
			iDataTable.addColumn(columnInfo);
		}
		querySqlParam.addResultFieldKey(columnName(this.periodField));
		iDataTable.addColumn(new ColumnInfo(columnName(this.periodField), this.periodField.getDataType()));
		for (MetaColumn row : this.groupFields) {
			querySqlParam.putCondition(columnName(row), dataRow.getObject(row.getKey()));
			groupFieldValueMap.put(columnName(row), dataRow.getObject(row.getKey()));
			conditionFieldTypeList.add(getDataType(metaTable, row.getKey()));
		}

		querySqlParam.putCondition(columnName(this.periodField), beginPeriod, "<");
		conditionFieldTypeList.add(getDataType(metaTable, this.periodField.getKey()));
		// Descending order together with the limit of one row below selects the latest row before
		// beginPeriod.
		querySqlParam.putSortColumn(columnName(this.periodField), false);
		String sortStr = querySqlParam.getSortStr(DBManager);
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		try {
			PrepareSQL prepareSQL = DBManager.getLimitString(querySqlParam.createSQL(context.getDBManager()), sortStr,
					true, 0, 1);
			ArrayList<Object> conditionFieldValueList = querySqlParam.getConditionFieldValueList();
			// The limit clause brings its own values; they go after the condition values, and the
			// two 1001 type entries keep the type list aligned with them.
			conditionFieldValueList.addAll(prepareSQL.getPrepareValues());
			conditionFieldTypeList.add(1001);
			conditionFieldTypeList.add(1001);
			String sql = prepareSQL.getSQL();
			statement = DBManager.preparedQueryStatement(sql);
			resultSet = DBManager.executeQuery(statement, sql,
					new ListQueryArguments(conditionFieldTypeList, conditionFieldValueList));
			DocumentDBUtil.populate(DBManager, iDataTable, resultSet, querySqlParam.getResultFieldKeyList());
			iDataTable.batchUpdate();
			// If no earlier row exists, leftoverMap is not touched.
			if (iDataTable.size() > 0) {
				iDataTable.first();

				for (MetaColumn row : this.balanceFields) {
					BigDecimal value = TypeConvertor.toBigDecimal(iDataTable.getObject(columnName(row) + "_end"));
					leftoverMap.put(columnName(row), value);
				}
			}
		} catch (Throwable throwable) {
			// On failure the result set and statement are closed before the error is rethrown; on
			// success they are closed after the try block.
			if (resultSet != null) {
				resultSet.close();
			}
			if (statement != null) {
				statement.close();
			}
			throw throwable;
		}
		if (resultSet != null) {
			resultSet.close();
		}
		if (statement != null) {
			statement.close();
		}
	}

	/**
	 * Returns false for no rows, and for a single row in the end period whose begin + adjustment
	 * equals end for every balance column; two or more rows always need an update.
	 */
	private boolean needUpdate(DataTable dataTable, Object objMaxPeriod, MetaColumn periodField) {
		int rowCount = dataTable.size();
		if (rowCount == 0) {
			return false;
		}
		if (rowCount == 1) {
			
			dataTable.first();
			for (MetaColumn balance : this.balanceFields) {
				BigDecimal adjustBal = TypeConvertor.toBigDecimal(dataTable.getObject(columnName(balance)));
				BigDecimal startBal = TypeConvertor.toBigDecimal(dataTable.getObject(columnName(balance) + "_begin"));
				BigDecimal endBal = TypeConvertor.toBigDecimal(dataTable.getObject(columnName(balance) + "_end"));
				// The period check sits inside the loop, so a single row with no balance columns
				// always returns false.
				if (CompareUtil.compare(objMaxPeriod, dataTable.getObject(columnName(periodField))) != 0)
					return true;
				if (adjustBal.add(startBal).compareTo(endBal) != 0)
					return true;
			}
			return false;
		}
		return true;
	}

	static final String columnName(MetaColumn col) {
		return col.getBindingDBColumnName();
	}

	private static final String tableName(MetaTable meta) {
		return meta.getBindingDBTableName();
	}

	private static final int getDataType(MetaTable table, String colkey) {
		// Looks the column up by its key and returns its declared data type.
		return table.get(colkey).getDataType();
	}

	protected ArrayList<MetaColumn> getMigrationSYSField(MetaTable migrationMetaTable) {
		// The list is built from the table given on the first call; later calls return it
		// unchanged whatever table they pass.
		if (null == this.migrationSYSFields) {
			this.migrationSYSFields = new ArrayList<MetaColumn>();
			this.migrationSYSFields.add(migrationMetaTable.getOIDColumn());
			this.migrationSYSFields.add(migrationMetaTable.getSOIDColumn());
			this.migrationSYSFields.add(migrationMetaTable.getPOIDColumn());
			this.migrationSYSFields.add(migrationMetaTable.getVERIDColumn());
			this.migrationSYSFields.add(migrationMetaTable.getDVERIDColumn());
		}
		return this.migrationSYSFields;
	}

}
