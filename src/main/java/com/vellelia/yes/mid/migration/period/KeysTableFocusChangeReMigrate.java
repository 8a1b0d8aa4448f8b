/*
 * Rebuilds the stored results of one migration object from its fact data. reMigrate holds a lock
 * named ReMigration on a second DB manager for the whole run. It reads the last-point rows first,
 * then empties or rebuilds the target tables (once per matching data source when the table is in a
 * split-database group) and clears the matching key caches. It then re-inserts summed fact rows
 * for each migration and each distinct period-group/period pair, merges, and rolls each recorded
 * last point forward. Each batch gets group IDs from KeysTableSaveData and fresh OIDs before its
 * batch insert and commit.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.erp.mid.schema.ERPSchemaMaintance;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.dbmanager.GeneralDBManager;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.migration.AbstractRemigrateStrategy;
import com.vellelia.yes.mid.migration.IReMigrateStrategy;
import com.vellelia.yes.mid.migration.InsertFastMySQLStrategy;
import com.vellelia.yes.mid.migration.InsertFastNormalStrategy;
import com.vellelia.yes.mid.migration.InsertFastSqlServerStrategy;
import com.vellelia.yes.mid.migration.groupkeys.RowData;
import com.vellelia.yes.mid.migration.process.KeysTableSaveData;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.MigrationMerge;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeysTableFocusChangeReMigrate {

	/**
	 * 对对象进行重新划分
	 * 
	 * @param context
	 * @param objectKey
	 * @param rebuildDBStruct
	 * @throws Throwable
	 */
	public void reMigrate(DefaultContext context, String objectKey, boolean rebuildDBStruct) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		GeneralDBManager dbManager4Lock = null;
		try {
			// The lock lives on its own manager, apart from the main one, which is committed many
			// times below; the finally block closes it on both success and failure.
			dbManager4Lock = (GeneralDBManager)context.newDBManager();
			dbManager4Lock.setRowLockEnsureInSYSLock("ReMigration");
			((GeneralDBManager)dbManager).stopLocalIsUseCacheDB();
			
			MigrationStruct struct = MigrationStruct.get(objectKey);
			// This must run before deleteOldData, because the periods to roll forward afterwards
			// come only from these rows.
			DataTable lastPointData = getLastPointValue(dbManager, struct);
			deleteOldData(dbManager, struct, rebuildDBStruct);
			insertSumFactData(context, struct);
			MigrationMerge migrationMerge = new MigrationMerge(objectKey, false);
			migrationMerge.merge(context);
			// Rolling runs only after the fresh rows are inserted and merged, so it starts from
			// rebuilt data.
			rollData(context, struct, lastPointData);
		} finally {
			if (dbManager4Lock != null) {
				dbManager4Lock.close();
			}
		}
	}

	/**
	 * Returns null when no last-point table is named or it does not exist; rollData treats null as
	 * zero rows. Columns come out as group columns then the period column, e.g. with groups A,B
	 * and period P: "select A,B,P from T where OID>?" bound to 0.
	 */
	private DataTable getLastPointValue(IDBManager dbManager, MigrationStruct struct) throws  Throwable {
		String lastPointTableName = struct.getLastPointTableName();
		if (lastPointTableName == null || !dbManager.checkTableExist(lastPointTableName)) {
			return null;
		}
		
		SqlString sql = new SqlString();
		sql.append("select ");
		for (MetaColumn metaColumn : struct.getMetaPeriodGroupColumns()) {
			sql.append(metaColumn.getBindingDBColumnName()).append(",");
		}
		sql.append(struct.getMetaPeriodColumn().getBindingDBColumnName());
		sql.append(" from ", struct.getLastPointTableName(), " where OID>").appendPara(0);
		DataTable result = dbManager.execPrepareQuery(sql.getSql(), sql.getParameterList());
		dbManager.commit();
		return result;
	}

	/**
	 * The split-database path is taken only when the manager is a MultiDBManager and the new table
	 * has a group property; otherwise the given manager is used with the cache key "".
	 */
	private void deleteOldData(IDBManager dbManager, MigrationStruct struct, boolean rebuildDBStruct) throws Throwable {
		//是否多库，并且本对象属于某个分库组（不在普通组）。
		boolean isSplitDB = false;
		String groupKey = null;
		if (dbManager instanceof MultiDBManager) {
			TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(struct.getNewTableName());
			//普通组的没有组属性
			if (tableGroupProp != null) {
				groupKey = tableGroupProp.getGroup().getKey();//key 就是组名
				isSplitDB = true;
			}
		}

		if (isSplitDB) {
			// Only data sources that carry the group key are cleared. Each gets its own manager,
			// closed in finally, and then its per-source key cache is emptied.
			for (MultiDBDSNItem dsnItem : MdbDSNItems.instance) {
				if (!dsnItem.hasGroupKey(groupKey)) {
					continue;
				}
				String dsnName = dsnItem.getName();
				IDBManager subDBM = null;
				try {
					subDBM = MultiDBManager.createDBManager(dsnName);
					deleteOldDataOneDB(subDBM, struct, rebuildDBStruct);
				} finally {
					if (subDBM != null) {
						subDBM.close();
					}
				}
				KeysTableSaveData.getCache(struct, dsnName).clear();
			}
		}
		else {
			deleteOldDataOneDB(dbManager, struct, rebuildDBStruct);
			KeysTableSaveData.getCache(struct, "").clear();
		}
	}
	
	/**
	 * With rebuildDBStruct, views are dropped before their tables. Drop errors of type
	 * SQLSyntaxErrorException are only logged at debug level, so a missing view or table does not
	 * stop the rebuild. Tables, union indexes and views are then recreated in that order. Without
	 * it, rows are deleted and the structure is kept. Either way the work is committed at the end.
	 */
	private void deleteOldDataOneDB(IDBManager dbManager, MigrationStruct struct, boolean rebuildDBStruct) throws  Throwable {
		if (rebuildDBStruct) {
			for (String viewName : struct.getViewNames()) {
				try {
					dbManager.execUpdate("drop view " + viewName);
				} catch (SQLSyntaxErrorException e) {
					LogSvr.getInstance().debug(viewName, e);
				}
			}
			for (MetaSchemaTable metaSchemaTable : struct.getMetaSchemaTables()) {
				try {
					String sql = "drop table " + metaSchemaTable.getKey();
					// 数据库类型2需要追加purge
					if (dbManager.getDBType() == 2) {
						sql += (" purge");
					}
					dbManager.execUpdate(sql);
				} catch (SQLSyntaxErrorException e) {
					LogSvr.getInstance().debug(metaSchemaTable.getKey(), e);
				}
			}
			
			ERPSchemaProcess schemaProcess = new ERPSchemaProcess(dbManager);
			for (MetaSchemaTable metaSchemaTable : struct.getMetaSchemaTables()) {
				schemaProcess.tableRebuild(dbManager, metaSchemaTable);
			}
			ERPSchemaMaintance.generateUnionIndex(dbManager, struct.metaDataObject, schemaProcess);
			for (Map.Entry<String, String> entry : struct.getCreateViewSqls(dbManager).entrySet()) {
				dbManager.execUpdate(entry.getValue());
			}
		} else {
			for (MetaSchemaTable metaSchemaTable : struct.getMetaSchemaTables()) {
				dbManager.execUpdate("delete from " + metaSchemaTable.getKey());
			}
		}
		dbManager.commit();
	}

	/**
	 * 
	 * 重新划分组，逐个处理迁移条件
	 * 
	 * @param context
	 * @param struct
	 * @throws Throwable
	 */
	private void insertSumFactData(DefaultContext context, MigrationStruct struct) throws  Throwable {
		// Each migration is processed in list order; isFirst is true only for index 0.
		for (int i = 0; i < struct.getMetaDataMigrations().size(); i++) {
			insertSumFactData(context, struct, struct.getMetaDataMigrations().get(i), i == 0);
		}
	}

	/**
	 * 
	 * 重新划分组，有分期属性时按分期分组值和期间值逐组处理
	 * 
	 * @param context
	 * @param struct
	 * @param metaDataMigration
	 * @param isFirst
	 * @throws Throwable
	 */
	private void insertSumFactData(DefaultContext context, MigrationStruct struct, MetaDataMigration metaDataMigration, Boolean isFirst) throws  Throwable {
		//本对象是否有分期属性
		if (struct.getMetaPeriodColumn() != null) {
			// Each returned row holds the period-group values followed by the period value. The
			// column index left after the inner loop equals the group column count, which is where
			// the period sits. With two group columns, columns 0 and 1 are read as Long and column
			// 2 is read as the period. A null result inserts nothing for this migration.
			String distinctPeriodGroupAndPeriodValueSql = struct.getDistinctPeriodGroupAndPeriodValueSql(metaDataMigration);
			IDBManager dbManager = context.getDBManager();
			DataTable periodGroupAndPeriodValues = dbManager.execQuery(distinctPeriodGroupAndPeriodValueSql);
			if (periodGroupAndPeriodValues == null) {
				return;
			}
			int size = periodGroupAndPeriodValues.size();
			for (int rowIndex = 0; rowIndex < size; rowIndex++) {
				int columnIndex = 0;
				List<Long> periodGroupValues = new ArrayList<Long>();
				int peroidGroupdSize = struct.getMetaPeriodGroupColumns().size();
				for (; columnIndex < peroidGroupdSize; columnIndex++) {
					Long periodGroupValue = periodGroupAndPeriodValues.getLong(rowIndex, columnIndex);
					periodGroupValues.add(periodGroupValue);
				}
				int periodValue = periodGroupAndPeriodValues.getInt(rowIndex, columnIndex);
				insertSumFactData(context, struct, metaDataMigration, periodValue, periodGroupValues, isFirst);
			}
		} else {
			// Without a period column, the migration runs once with period 0 and no group values.
			insertSumFactData(context, struct, metaDataMigration, 0, null, isFirst);
		}
	}

	/**
	 * Each call handles one batch: query the summed rows, assign group IDs, then OIDs, then
	 * batch-insert and commit. Earlier batches are already committed if a later one fails.
	 */
	private void insertSumFactData(DefaultContext context, MigrationStruct struct, MetaDataMigration metaDataMigration, int periodValue, List<Long> groupValues, Boolean isFirst) throws Throwable {
		String sumFactDataAsNewSql = struct.getSumFactDataAsNewSql(metaDataMigration);
		IDBManager dbManager = context.getDBManager();
		DataTable sumFactDataAsNew;
		if (struct.getMetaPeriodColumn() != null) {
			// The bound arguments are the group values followed by the period, the same order in
			// which the distinct query returned them.
			List<Object> arguments = new ArrayList<Object>(groupValues.size() + 1);
			arguments.addAll(groupValues);
			arguments.add(periodValue);
			sumFactDataAsNew = dbManager.execPrepareQuery(sumFactDataAsNewSql, arguments);
		} else {
			sumFactDataAsNew = dbManager.execQuery(sumFactDataAsNewSql);
		}
		
		processGroupID(context, struct, sumFactDataAsNew);
		
		processOID(context, sumFactDataAsNew);
		
		// getInsertIncrSql fills argumentSize as an out value, and DataTableBatchPsPara uses it as
		// the parameter count per row.
		RefObject<Integer> argumentSize = new RefObject<Integer>(0);
		String insertSql = struct.getInsertIncrSql(argumentSize);

		// 保存表格
		DataTableBatchPsPara batchPsPara = new DataTableBatchPsPara(insertSql, sumFactDataAsNew, argumentSize.getValue());
		dbManager.executeUpdate(batchPsPara);
		dbManager.commit();
	}

	/**
	 * Picks the insert strategy from the database type. Only types 4, 6 and 9 also receive the
	 * insert SQL and the update SQL from struct; any unlisted type throws. Migration parameters
	 * are set on every strategy returned.
	 */
	public static IReMigrateStrategy getInsertFastStrategy(MetaMigrationParas migrationParas, DefaultContext defaultContext, MigrationStruct struct, String insertSQL)
			throws Throwable {
		AbstractRemigrateStrategy abstractStrategy = null;
		int dbType = defaultContext.getDBManager().getDBType();
		switch (dbType) {
		case 1:
			abstractStrategy = new InsertFastSqlServerStrategy();
			break;
		case 2:
		case 8:
			abstractStrategy = new InsertFastNormalStrategy();
			break;
		case 4:
		case 6:
		case 9:
			abstractStrategy = new InsertFastMySQLStrategy();
			abstractStrategy.setInsertSQL(insertSQL);
			String updateSql = struct.getInsertFastSql();
			abstractStrategy.setUpdateSql(updateSql);
			break;
		default:
			throw new Throwable("不支持的数据类型！，请联系开发人员！");
		}
		abstractStrategy.setMigrationParas(migrationParas);
		return abstractStrategy;
	}

	/**
	 * saveKeysTable returns one RowData per row of sumFactDataAsNew, in the same order, so
	 * rowDatas[i] gives row i its group ID. A null or zero ID aborts this batch with a
	 * RuntimeException before its insert.
	 */
	private void processGroupID(DefaultContext context, MigrationStruct struct, DataTable sumFactDataAsNew) throws Throwable {
		KeysTableSaveData keysTableSaveData = new KeysTableSaveData();
		RowData[] rowDatas = keysTableSaveData.saveKeysTable(context, sumFactDataAsNew, struct);
		int groupIDColumnIndex = sumFactDataAsNew.getMetaData().findColumnIndexByKey("GroupId");
		int size = sumFactDataAsNew.size();
		for (int i = 0; i < size; i++) {
			Long groupID = rowDatas[i].getGroupId();
			if (groupID == null || groupID.equals(0L)) {
				throw new RuntimeException("GroupID计算出错，请联系开发人员，谢谢。");
			}
			sumFactDataAsNew.setLong(i, groupIDColumnIndex, groupID);
		}
	}

	private void processOID(DefaultContext context, DataTable sumFactDataAsNew) throws Throwable {
		// 第一列为OID，每行申请新的OID
		int size = sumFactDataAsNew.size();
		for (int rowIndex = 0; rowIndex < size; rowIndex++) {
			// Column 0 is overwritten, so any OID carried over from the sum query is replaced by
			// one newly applied from the context.
			sumFactDataAsNew.setLong(rowIndex, 0, context.applyNewOID());
		}
	}

	/**
	 * 
	 * 按断点表中记录的期间滚动迁移数据
	 * 
	 * @param context
	 * @param struct
	 * @param lastPointData
	 * @throws Throwable
	 */
	private void rollData(DefaultContext context, MigrationStruct struct, DataTable lastPointData) throws Throwable {
		// Each last-point row gives a map from group column name to its Long value, plus the
		// period, and is rolled forward on its own. A commit after each row keeps every completed
		// roll.
		PeriodMigration periodMigration = new PeriodMigration(context, struct.metaDataObject.getKey());
		int size = lastPointData == null ? 0 : lastPointData.size();
		for (int i = 0; i < size; i++) {
			Map<String, Object> groupValues = new HashMap<String, Object>();
			for (MetaColumn metaColumn : struct.getMetaPeriodGroupColumns()) {
				String columnName = metaColumn.getBindingDBColumnName();
				Long groupValue = lastPointData.getLong(i, columnName);
				groupValues.put(columnName, groupValue);
			}
			int periodValue = lastPointData.getInt(i, struct.getMetaPeriodColumn().getBindingDBColumnName());
			periodMigration.rollData(context, periodValue, groupValues);
			context.getDBManager().commit();
		}
	}
}
