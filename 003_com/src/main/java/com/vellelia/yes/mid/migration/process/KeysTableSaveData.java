/*
 * Writes migrated change rows into a keys table and an increment table. batchUpdateData first
 * gives each change row a group ID through saveKeysTable, which checks a cache, then the database
 * by hash code, and finally inserts new key rows. saveIncrTable then builds one increment row per
 * change row, plus rows that carry balances forward up to the last posted period, and saves them.
 * The RowData array returned by saveKeysTable is indexed like the change table, and saveIncrTable
 * relies on that. When the DB manager is a MultiDBManager and the new table has group props,
 * MDBKeysTableSaveData handles the keys instead.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.migration.groupkeys.RowData;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.migration.period.MigrationStruct;
import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class KeysTableSaveData {

	/**
	 * 向Keys表进行数据的写入
	 * 
	 * @param context
	 * @param tgtDataObject
	 * @param changeData
	 * @throws Throwable
	 */

	public void batchUpdateData(DefaultContext context, MetaDataObject tgtDataObject, DataTable changeData)
			throws Throwable {
		// The same array labels both the start and the end of the timed action. saveKeysTable must
		// run before saveIncrTable, because the increment rows take their group IDs from rowDatas.
		Object[] o = { "batchUpdateData:", tgtDataObject.getKey() };
		int action = Performance.startAction(o);
		MigrationStruct struct = MigrationStruct.get(tgtDataObject.getKey());
		RowData[] rowDatas = saveKeysTable(context, changeData, struct);
		saveIncrTable(context, changeData, struct, rowDatas);
		Performance.endActive(action, o);
	}

	// 获取key的缓存
	public static ICache<Object> getCache(MigrationStruct struct) throws Throwable {
		return getCache(struct, null);
	}

	/**
	 * The cache is named after the keys table, with the DSN name appended when one is given, so
	 * each data source gets its own cache. The one-argument overload passes null and so uses the
	 * bare table name.
	 */
	public static ICache<Object> getCache(MigrationStruct struct, String dsnName) throws Throwable {
		// 获取账号缓存
		String keysTableName = struct.getKeysTableName();
		ICache<Object> balanceGidCache = CacheFactory.getInstance()
				.createCache(dsnName == null ? keysTableName : keysTableName + dsnName);
		return balanceGidCache;
	}

	/**
	 * Returns one RowData per row of dataTable, in the same order, with its group ID resolved.
	 */
	public RowData[] saveKeysTable(DefaultContext context, DataTable dataTable, MigrationStruct struct)
			throws Throwable {
		// 当前分组表直接走多数据库分组保存数据的逻辑
		if (context.getDBManager() instanceof MultiDBManager
				&& TableGroupProps.getInstance().getTableGroupProp(struct.getNewTableName()) != null)
			return new MDBKeysTableSaveData().saveKeysTable(context, dataTable, struct);

		// 初始化 RowData 数据
		int dataTableSize = dataTable.size();
		RowData[] result = new RowData[dataTableSize];
		// 生成 HashCode用的值
		Object[][] keyValuesArray = new Object[dataTableSize][struct.getMetaGroupColumnsForGroupID().size()];
		// 对result进行数据载入
		MDBKeysTableSaveData.loadData(dataTable, struct, result, keyValuesArray);
		saveKeysTable(context, result, keyValuesArray, struct);

		return result;
	}

	/**************************
	 * 向Keys表保存数据
	 **************************/
	private void saveKeysTable(DefaultContext context, RowData[] rowDatas, Object[][] keyValuesArray,
			MigrationStruct struct) throws Throwable {
		// 数据行为空时不进行操作
		if (keyValuesArray.length == 0) {
			return;
		}
		// Reading row 0 is only valid after the empty check; every row has the same number of key
		// values.
		int keyValueCount = keyValuesArray[0].length;

		ICache<Object> balanceGidCache = getCache(struct);

		// loadGroupFromCache returns how many rows it could not resolve. Those rows are then
		// picked out as the ones whose group ID is still 0.
		int notFoundInCache = MDBKeysTableSaveData.loadGroupFromCache(balanceGidCache, rowDatas, keyValuesArray);
		if (notFoundInCache > 0) {

			// 获取GroupID为0的数据
			RowData[] notFoundRowDatas = MDBKeysTableSaveData.getGroupIDEqualZeroRowDatas(rowDatas, notFoundInCache);

			// 在数据库中查找数据，返回命中数据
			DataTable keysDBData = loadKeysFromDB(context, notFoundRowDatas, struct, keyValuesArray);
			// Rows matched in the database get their group IDs from keysDBData. The returned count
			// covers the rows still unmatched, and they are selected again by a group ID of 0.
			int notFoundInDB = MDBKeysTableSaveData.getGroupIDIntoRowDatas(struct, keysDBData, notFoundRowDatas,
					keyValuesArray);

			// 将从数据库中查出的数据保存进缓存
			MDBKeysTableSaveData.saveKeysDataInCache(keysDBData, balanceGidCache, keyValueCount);

			if (notFoundInDB > 0) {

				RowData[] notfoundInDBRowDatas = MDBKeysTableSaveData
						.getGroupIDEqualZeroRowDatas(notFoundRowDatas, notFoundInDB);
				// New key rows are built only for rows found in neither the cache nor the
				// database. After the insert they are added to the cache, so later batches resolve
				// them without a query.
				DataTable insertKeysDB = MDBKeysTableSaveData.genInsertKeys(context, notfoundInDBRowDatas, keyValuesArray,
						struct);

				saveInsertKeysInDB(context, insertKeysDB, struct);
				// 将新插入的数据保存进缓存
				MDBKeysTableSaveData.saveKeysDataInCache(insertKeysDB, balanceGidCache, keyValueCount);
			}
		}
	}

	private DataTable loadKeysFromDB(DefaultContext context, RowData[] rowDatas, MigrationStruct struct,
			Object[][] keyValuesArray) throws Throwable {
		// The load SQL has one placeholder per hash code, so it is generated for the size of the
		// list and the list is bound as its parameters.
		List<Object> notFoundHashCodes = MDBKeysTableSaveData.getHashCodeList(struct, rowDatas, keyValuesArray);
		String fullLoadSql = struct.getLoadGroupIDFromKeysByHashCodeSql(notFoundHashCodes.size());

		DataTable keysDBData = context.getDBManager().execPrepareQuery(fullLoadSql, notFoundHashCodes);
		return keysDBData;
	}

	private void saveInsertKeysInDB(DefaultContext context, DataTable insertKeysCurDB, MigrationStruct struct)
			throws Throwable {
		if (insertKeysCurDB.size() == 0) {
			return;
		}
		RefObject<Integer> argumentSize = new RefObject<>(0);
		// getInsertKeysSql reports its parameter count through the RefObject, and
		// DataTableBatchPsPara needs that count to bind each row.
		String insertSql = struct.getInsertKeysSql(argumentSize);

		DataTableBatchPsPara batchPsPara = new DataTableBatchPsPara(insertSql, insertKeysCurDB, argumentSize.getValue());
		IDBManager dbManager = null;
		try {
			// The insert runs on a newly created DB manager that is committed and closed here, not
			// on the context's own manager.
			dbManager = context.newDBManager();
			dbManager.executeUpdate(batchPsPara);
			dbManager.commit();
		} finally {
			if (dbManager != null) {
				dbManager.close();
			}
		}
	}

	/***************************
	 * 处理相关的增量数据
	 * 
	 *****************************/
	private void saveIncrTable(DefaultContext context, DataTable changeData, MigrationStruct struct, RowData[] rowDatas)
			throws Throwable {

		// In the index arrays, element [0] is a column position in the increment table and [1] is
		// the matching position in the change table. A negative periodColumnIndex[0] means there
		// is no period column.
		DataTable incrDataTable = new DataTable(struct.getIncrDataTableMetaData());

		int oidColumnIndex = struct.getIncrOIDColumnIndex();
		int[][] splitDataColumnIndexes = struct.getIncrSplitDataColumnIndexes();
		int[] beginColumnIndexes = struct.getIncrBeginColumnIndexes();
		int[] endColumnIndexes = struct.getIncrEndColumnIndexes();
		int[][] dataNoSplitColumnIndexes = struct.getIncrDataNoSplitColumnIndexes();
		int[] periodColumnIndex = struct.getIncrPeriodColumnIndex();
		int groupIDColumnIndex = struct.getIncrGroupIDColumnIndex();
		int[][] periodGroupColumnIndexes = struct.getIncrPeriodGroupColumnIndexes();

		// The split-column count is taken from beginColumnIndexes. splitDataColumnIndexes and
		// endColumnIndexes are read with the same index, so all three must be the same length.
		int splitDataColumnSize = beginColumnIndexes.length;

		// 需要处理一下，找原表对应的数据
		int[][] groupColumnIndexesForIncrTable = getGroupColumnIndexForIncrTable(struct.getIncrDataTableMetaData(),
				struct.getMetaGroupColumns(), changeData.getMetaData());

		// 保存主表数据和最后已分账部分的数据
		int len = changeData.size();
		// First pass, one increment row per change row: data, end and begin take the split value,
		// the split value and 0. For example, a split value of 50 gives data 50, end 50 and begin
		// 0. Nulls are written as 0.
		for (int rowIndex = 0; rowIndex < len; rowIndex++) {
			int newRowIndex = incrDataTable.append();

			Object[] newDataList = incrDataTable.getRowByIndex(newRowIndex).getDataList();
			// OID
			newDataList[oidColumnIndex] = context.applyNewOID();
			Object[] orgDataList = changeData.getRowByIndex(rowIndex).getDataList();
			// Period
			if (periodColumnIndex[0] >= 0) {
				newDataList[periodColumnIndex[0]] = orgDataList[periodColumnIndex[1]];
				// Period group column
				int size = periodGroupColumnIndexes[0].length;
				for (int j = 0; j < size; j++) {
					newDataList[periodGroupColumnIndexes[0][j]] = orgDataList[periodGroupColumnIndexes[1][j]];
				}
			}
			// Group ID
			newDataList[groupIDColumnIndex] = rowDatas[rowIndex].getGroupId();
			// Data No Split Column
			int size = dataNoSplitColumnIndexes[0].length;
			for (int j = 0; j < size; j++) {
				Object tmp = orgDataList[dataNoSplitColumnIndexes[1][j]];
				newDataList[dataNoSplitColumnIndexes[0][j]] = tmp == null ? 0 : tmp;
			}
			// Data Split Column
			for (int j = 0; j < splitDataColumnSize; j++) {
				Object tmp = orgDataList[splitDataColumnIndexes[1][j]];
				newDataList[splitDataColumnIndexes[0][j]] = tmp == null ? 0 : tmp;
				newDataList[endColumnIndexes[j]] = tmp == null ? 0 : tmp;
				newDataList[beginColumnIndexes[j]] = 0;
			}
			// Group Columns
			int size1 = groupColumnIndexesForIncrTable[0].length;
			for (int k = 0; k < size1; k++) {
				// An index of -1 means the change table lacks this group column, so that slot in
				// the new row is left unset.
				int index = groupColumnIndexesForIncrTable[1][k];
				if (index >= 0) {
					Object tmp = orgDataList[index];
					newDataList[groupColumnIndexesForIncrTable[0][k]] = tmp == null ? 0 : tmp;
				}
			}
		}

		// 添加每个组未分账 期间的数据
		MetaColumn periodColumn = struct.getMetaPeriodColumn();
		// Second pass, only when there is a period column. For each distinct combination of
		// period-group values, it loads the last posted period and adds carry-forward rows for
		// change rows dated before it.
		if (periodColumn != null) {
			IPeriodProcess periodProcess = getPeriodImpl(context, periodColumn);

			List<MetaColumn> metaPeriodGroupColumns = struct.getMetaPeriodGroupColumns();
			int periodGroupColumnSize = metaPeriodGroupColumns.size();
			String[] periodGroupColumnNames = new String[periodGroupColumnSize];
			for (int i = 0; i < periodGroupColumnSize; i++) {
				periodGroupColumnNames[i] = metaPeriodGroupColumns.get(i).getBindingDBColumnName();
			}

			String loadLastPoindSql = struct.getLoadLastPointSql();

			// Each distinct combination is bound as the parameter list of the last-point query.
			// The first column of the first result row is read as maxPeriod; if there is no row,
			// the group is skipped.
			Object[][] periodGroupValueses = changeData.fastDistinctValues(periodGroupColumnNames);
			int size = periodGroupValueses.length;
			for (int i = 0; i < size; i++) {
				// 从分账游标表查询的最新分账日期
				DataTable lpDataTable = context.getDBManager().execPrepareQuery(loadLastPoindSql,
						Arrays.asList(periodGroupValueses[i]));
				if (lpDataTable != null && lpDataTable.first()) {
					int maxPeriod = lpDataTable.getInt(0, 0);// 这个要从pointtable里面查出来
					// 从changetable中查找最早的分账日期
					int[] rowIndexes = changeData.fastFilter(periodGroupColumnNames, periodGroupValueses[i]);
					// minPeriod is the earliest period among this group's change rows.
					// getBetweenPeriod fills afterPeriodList with the periods between minPeriod
					// and maxPeriod at the column's granularity.
					int minPeriod = DataTableExUtil.getMinIntValue(changeData, rowIndexes, periodColumnIndex[1]);
					HashMap<String, Object> groupFieldValue = new HashMap<>();
					for (int j = 0; j < periodGroupColumnSize; j++) {
						groupFieldValue.put(periodGroupColumnNames[j], periodGroupValueses[i][j]);
					}

					// 最小期间到最大期间里面有中间的周期
					ArrayList<Object> afterPeriodList = new ArrayList<>();
					periodProcess.getBetweenPeriod(context, minPeriod, maxPeriod,
							periodColumn.getPeriodGranularity(), groupFieldValue, afterPeriodList);

					int rowIndexSize = rowIndexes.length;
					for (int j = 0; j < rowIndexSize; j++) {
						int periodValue = changeData.getInt(rowIndexes[j], periodColumnIndex[1]);
						// A row dated before maxPeriod gets a carry row at maxPeriod. In it the
						// data columns are 0, and begin and end both hold the split value, so the
						// amount appears as an opening balance. For example, a row at period 3
						// with value 50 and a maxPeriod of 5 yields a row at 5 with begin 50 and
						// end 50.
						if (periodValue < maxPeriod) {
							int newRowIndex = incrDataTable.append();
							Object[] newDataList = incrDataTable.getRowByIndex(newRowIndex).getDataList();
							// OID
							newDataList[oidColumnIndex] = context.applyNewOID();
							// Period
							newDataList[periodColumnIndex[0]] = maxPeriod;
							// Period Group Columns
							Object[] orgDataList = changeData.getRowByIndex(rowIndexes[j]).getDataList();
							int sizeK = periodGroupColumnIndexes[0].length;
							for (int k = 0; k < sizeK; k++) {
								newDataList[periodGroupColumnIndexes[0][k]] = orgDataList[periodGroupColumnIndexes[1][k]];
							}
							// Group ID
							newDataList[groupIDColumnIndex] = rowDatas[rowIndexes[j]].getGroupId();
							// Data No Split Column
							for (int columnIndex : dataNoSplitColumnIndexes[0]) {
								newDataList[columnIndex] = 0;
							}
							// Data Split Column
							for (int k = 0; k < splitDataColumnSize; k++) {
								Object tmp = orgDataList[splitDataColumnIndexes[1][k]];
								newDataList[splitDataColumnIndexes[0][k]] = 0;
								newDataList[beginColumnIndexes[k]] = tmp == null ? 0 : tmp;
								newDataList[endColumnIndexes[k]] = tmp == null ? 0 : tmp;
							}
							for (Object periodTmp : afterPeriodList) {
								int otherPeriod = TypeConvertor.toInteger(periodTmp);
								// Only periods strictly between the row's own period and maxPeriod
								// get copies. In the example above, a listed period 4 adds one
								// more row with begin and end 50.
								if (otherPeriod > periodValue && otherPeriod < maxPeriod) {
									int newOtherRowIndex = incrDataTable.append();
									Object[] newOtherDataList = incrDataTable.getRowByIndex(newOtherRowIndex)
											.getDataList();
									// The copy takes every value of the carry row, then gets its
									// own OID and period.
									System.arraycopy(newDataList, 0, newOtherDataList, 0, newDataList.length);
									newOtherDataList[oidColumnIndex] = context.applyNewOID();
									newOtherDataList[periodColumnIndex[0]] = otherPeriod;
								}
							}
						}
					}
				}
			}
		}

		// Saving needs the GeneralDBManager API, so the context's manager is cast to it. The rows
		// are written to the increment table with its MetaTable.
		GeneralDBManager dbm = (GeneralDBManager) (context.getDBManager());
		MetaTable incrTable = struct.metaDataObject.getErpMigrationIncrTable();
		dbm.saveDataTable(incrDataTable, struct.getIncrTableName(), incrTable, null);
	}

	/**
	 * Returns two parallel arrays: [0] holds increment-table positions and [1] holds change-table
	 * positions, or -1 where absent. Only group columns that exist in the increment table are
	 * included, in list order.
	 */
	private int[][] getGroupColumnIndexForIncrTable(DataTableMetaData incrDataTableMetaData,
			List<MetaColumn> metaGroupColumns, DataTableMetaData changeDataTableMetaData) {
		// The count and the fill below both look up the bound DB column name, so both resolve the
		// same way and no slot of the array is left unset.
		int count = 0;
		for (MetaColumn column : metaGroupColumns) {
			if (incrDataTableMetaData.findColumnIndexByKey(column.getBindingDBColumnName()) >= 0) {
				count++;
			}
		}
		int[][] tmp = new int[2][count];
		int i = 0;
		DataTableMetaData incrMetaData = incrDataTableMetaData;
		DataTableMetaData changeMetaData = changeDataTableMetaData;
		for (MetaColumn metaColumn : metaGroupColumns) {
			String columnName = metaColumn.getBindingDBColumnName();
			int columnIndexByKey = incrMetaData.findColumnIndexByKey(columnName);
			if (columnIndexByKey >= 0) {
				tmp[0][i] = incrMetaData.findColumnIndexByKey(columnName);
				tmp[1][i] = changeMetaData.findColumnIndexByKey(columnName);
				i++;
			}
		}
		return tmp;
	}

	/**
	 * Uses PeriodUtil when the column names no implementation class. Otherwise it instantiates the
	 * named class reflectively through context.getVE(), and it must implement IPeriodProcess.
	 */
	private IPeriodProcess getPeriodImpl(DefaultContext context, MetaColumn periodColumn)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		String periodImpl = periodColumn.getPeriodImpl();
		IPeriodProcess o;
		if (periodImpl == null || periodImpl.isEmpty()) {
			o = new PeriodUtil();
		} else {
			o = (IPeriodProcess) ReflectHelper.newInstance(context.getVE(), periodImpl);
		}
		return o;
	}

}
