/*
 * Rebuilds a migration's target data from scratch: it records the last rolled period points, drops
 * and recreates (or empties) the target tables, migrates every source again period by period,
 * merges, and then re-rolls the recorded periods. Sources are processed in list order, and each
 * period's summed rows get GroupIDs and new OIDs before being batch-inserted and committed. With a
 * multi-database manager and a table group for the new table, the reset runs on each data source
 * in that group and clears each one's key-table cache.
 */
package com.vellelia.yes.mid.migration.period;

import com.vellelia.erp.mid.schema.ERPSchemaMaintance;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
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

/**
 * 创建GroupKey表、重新迁移
 */
public class KeysTableFocusChangeReMigrate {

	/**
	 * 重算数据
	 */
	public void reMigrate(DefaultContext _context, String _structKey, boolean dropTableAndView) throws Throwable {
		// Work is done through the context's own DB manager; the separate manager opened below
		// only takes the "ReMigration" row lock and is closed in the finally block.
		IDBManager _tmpDBM = _context.getDBManager();
		IDBManager _dbm = null;
		try {
			_dbm = _context.newDBManager();
			_dbm.setRowLockEnsureInSYSLock("ReMigration");
			_tmpDBM.getCacheDBRequest().stopLocalIsUseCacheDB();
			MigrationStruct migrationStruct = MigrationStruct.get(_structKey);
			// The last-point rows are read before the target tables are reset, so rollbackPeriods
			// can replay them after the merge.
			DataTable lastPointDt = this.queryLastPointTable(_tmpDBM, migrationStruct);
			this.resetTargetDatabases(_tmpDBM, migrationStruct, dropTableAndView);
			this.remigrateEachSource(_context, migrationStruct);
			new MigrationMerge(_structKey, false).merge(_context);
			this.rollbackPeriods(_context, migrationStruct, lastPointDt);
		} finally {
			if (_dbm != null) {
				_dbm.close();
			}
		}
	}

	/**
	 * Returns null when there is no last-point table name or the table does not exist. Otherwise
	 * it reads each row's period group columns, then the period column, for rows with OID above
	 * zero.
	 */
	private DataTable queryLastPointTable(IDBManager _dbm, MigrationStruct _migrationStruct) throws Throwable {
		DataTable result = null;
		String lastPointTableName = _migrationStruct.getLastPointTableName();
		if ((lastPointTableName == null) || !_dbm.checkTableExist(lastPointTableName)) {
			return null;
		}
		SqlString sqlStr = new SqlString();
		sqlStr.append("select ");
		for (MetaColumn column : _migrationStruct.getMetaPeriodGroupColumns()) {
			sqlStr.append(column.getBindingDBColumnName()).append(",");
		}
		sqlStr.append(_migrationStruct.getMetaPeriodColumn().getBindingDBColumnName());
		sqlStr.append(" from ", _migrationStruct.getLastPointTableName(), " where OID>").appendPara(0);
		result = _dbm.execPrepareQuery(sqlStr.getSql(), sqlStr.getParameterList());
		_dbm.commit();
		return result;
	}

	/**
	 * 清空目标数据库
	 */
	private void resetTargetDatabases(IDBManager _dbm, MigrationStruct migrationStruct, boolean dropTableAndView) throws Throwable {
		// The multi-database path applies only when the manager is a MultiDBManager and a table
		// group property exists for the migration's new table name.
		boolean isMDB = false;
		String groupKey = null;
		if (_dbm instanceof com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager) {
			TableGroupProp tgProp = com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps.getInstance().getTableGroupProp(migrationStruct.getNewTableName());
			if (tgProp != null) {
				isMDB = true;
				groupKey = tgProp.getGroup().getKey();
			}
		}
		if (isMDB) {
			for (MultiDBDSNItem dsnItem : MdbDSNItems.instance) {
				if (!dsnItem.hasGroupKey(groupKey)) {
					continue;
				}
				String dsnName = dsnItem.getName();
				IDBManager dbManager = null;
				try {
					dbManager = MultiDBManager.createDBManager(dsnName);
					this.rebuildOrClearTables(dbManager, migrationStruct, dropTableAndView);
				} finally {
					if (dbManager != null) {
						dbManager.close();
					}
				}
				// The key-table cache is cleared per data source name; the single-database path
				// uses "" as its key.
				KeysTableSaveData.getCache(migrationStruct, dsnName).clear();
			}
		} else {
			this.rebuildOrClearTables(_dbm, migrationStruct, dropTableAndView);
			KeysTableSaveData.getCache(migrationStruct, "").clear();
		}
	}

	/**
	 * When dropping, existing views and tables are removed first, with syntax errors (for example
	 * from an object that is absent) only logged at debug level. Tables are then rebuilt, union
	 * indexes generated, and views recreated. Otherwise rows are only deleted and the structure is
	 * kept.
	 */
	private void rebuildOrClearTables(IDBManager _dbm, MigrationStruct migrationStruct, boolean dropTableAndView) throws Throwable {
		if (dropTableAndView) { // 重建表和视图
			for (String viewName : migrationStruct.getViewNames()) {
				try {
					_dbm.execUpdate("drop view " + viewName);
				} catch (SQLSyntaxErrorException e) {
					LogSvr.getInstance().debug(viewName, e);
				}
			}
			for (MetaSchemaTable metaSchemaTable : migrationStruct.getMetaSchemaTables()) {
				try {
					String dropSQL = "drop table " + metaSchemaTable.getKey();
					if (_dbm.getDBType() == 2) { // ORACLE数据库，直接把表清理掉，不走回收站
						dropSQL += " purge";
					}
					_dbm.execUpdate(dropSQL);
				} catch (SQLSyntaxErrorException e) {
					LogSvr.getInstance().debug(metaSchemaTable.getKey(), e);
				}
			}
			ERPSchemaProcess sysSchemaPros = new ERPSchemaProcess(_dbm);
			for (MetaSchemaTable metaSchemaTable : migrationStruct.getMetaSchemaTables()) {
				sysSchemaPros.tableRebuild(_dbm, metaSchemaTable);
			}
			com.vellelia.erp.mid.schema.ERPSchemaMaintance.generateUnionIndex(_dbm, migrationStruct.metaDataObject, sysSchemaPros);
			Map<String, String> viewSqlMap = migrationStruct.getCreateViewSqls(_dbm);
			for (Map.Entry<String, String> entry : viewSqlMap.entrySet()) {
				_dbm.execUpdate(entry.getValue());
			}
		} else {
			for (MetaSchemaTable metaSchemaTable : migrationStruct.getMetaSchemaTables()) {
				_dbm.execUpdate("delete from " + metaSchemaTable.getKey());
			}
		}
		_dbm.commit();
	}

	/**
	 * isFirst is true only for the first migration in the list.
	 */
	private void remigrateEachSource(DefaultContext context, MigrationStruct migrationStruct) throws Throwable {
		for (int i = 0; i < migrationStruct.getMetaDataMigrations().size(); i++) {
			MetaDataMigration srcMetaDM = migrationStruct.getMetaDataMigrations().get(i);
			this.remigrateByPeriod(context, migrationStruct, srcMetaDM, (i == 0));
		}
	}

	/**
	 * 按期间迁移结构表数据
	 */
	private void remigrateByPeriod(DefaultContext _context, MigrationStruct migrationStruct, MetaDataMigration metaDM, Boolean isFirst) throws Throwable {
		// Without a period column the whole source is migrated in one pass with period 0 and no
		// period group values.
		if (migrationStruct.getMetaPeriodColumn() == null) { // 没有期间字段
			this.remigrateOnePeriod(_context, migrationStruct, metaDM, 0, null, isFirst);
		} else {
			String sumFactSql = migrationStruct.getDistinctPeriodGroupAndPeriodValueSql(metaDM);
			IDBManager _dbm = _context.getDBManager();
			DataTable distinctPeriod = _dbm.execQuery(sumFactSql);
			if (distinctPeriod == null) {
				return;
			}
			int size = distinctPeriod.size();
			// Each distinct row holds the period group values in its first N columns and the
			// period in column N. Example: two group columns and row (101, 7, 3) give pks [101, 7]
			// and period 3.
			for (int i = 0; i < size; i++) {
				int j = 0;
				List<Long> pks = new ArrayList<Long>();
				for (int len = migrationStruct.getMetaPeriodGroupColumns().size(); j < len; j++) {
					pks.add(distinctPeriod.getLong(i, j));
				}
				int period = distinctPeriod.getInt(i, j);
				this.remigrateOnePeriod(_context, migrationStruct, metaDM, period, pks, isFirst);
			}
		}
	}

	/**
	 * 重算指定期间下的数据
	 */
	private void remigrateOnePeriod(DefaultContext _context, MigrationStruct migrationStruct, MetaDataMigration metaDM, int period, List<Long> pks, Boolean isFirst) throws Throwable {
		// Parameters are bound as the period group values followed by the period, matching that
		// order in the distinct query.
		String sumFactSql = migrationStruct.getSumFactDataAsNewSql(metaDM);
		IDBManager _dbm = _context.getDBManager();
		DataTable sumDatas = null;
		List<Object> loadPrepareArray = null;
		if (migrationStruct.getMetaPeriodColumn() != null) {
			loadPrepareArray = new ArrayList<Object>(pks.size() + 1);
			loadPrepareArray.addAll(pks);
			loadPrepareArray.add(period);
			sumDatas = _dbm.execPrepareQuery(sumFactSql, loadPrepareArray);
		} else {
			sumDatas = _dbm.execQuery(sumFactSql);
		}
		// GroupIDs are assigned before OIDs, and both are written into sumDatas in place before
		// the batch insert reads it.
		this.assignGroupIds(_context, migrationStruct, sumDatas);
		this.assignNewOids(_context, sumDatas);
		RefObject<Integer> column_AddedCount = new RefObject<Integer>(0);
		String insertSql = migrationStruct.getInsertIncrSql(column_AddedCount);
		DataTableBatchPsPara psPara = new DataTableBatchPsPara(insertSql, sumDatas, column_AddedCount.getValue());
		_dbm.executeUpdate(psPara);
		_dbm.commit();
	}

	/**
	 * The strategy class is chosen by the manager's database type code; only the types-4/6/9
	 * strategy gets the insert and update SQL set here. Any other type code throws.
	 */
	public static IReMigrateStrategy getInsertFastStrategy(MetaMigrationParas _paras, DefaultContext context, MigrationStruct struct, String insertSql) throws Throwable {
		AbstractRemigrateStrategy strategy = null;
		IDBManager _tmpDBM = context.getDBManager();
		switch (_tmpDBM.getDBType()) {
			case 4:
			case 6:
			case 9:
				strategy = new InsertFastMySQLStrategy();
				strategy.setInsertSQL(insertSql);
				strategy.setUpdateSql(struct.getInsertFastSql());
				break;
			case 1:
				strategy = new InsertFastSqlServerStrategy();
				break;
			case 2:
			case 8:
				strategy = new InsertFastNormalStrategy();
				break;
			default:
				throw new Throwable("不支持的数据类型！，请联系开发人员！");
		}
		strategy.setMigrationParas(_paras);
		return strategy;
	}

	/**
	 * 给数据包分配GroupId字段
	 */
	private void assignGroupIds(DefaultContext context, MigrationStruct migrationStruct, DataTable sumDatas) throws Throwable {
		KeysTableSaveData keySave = new KeysTableSaveData();
		RowData[] rowDatas = keySave.saveKeysTable(context, sumDatas, migrationStruct);
		int groupIdCol = sumDatas.getMetaData().findColumnIndexByKey("GroupId");
		int iLen = sumDatas.size();
		for (int i = 0; i < iLen; i++) {
			Long groupId = rowDatas[i].getGroupId();
			if (groupId == null || groupId.equals(Long.valueOf(0)))
				throw new RuntimeException("GroupID计算出错，请联系开发人员，谢谢。");
			sumDatas.setLong(i, groupIdCol, groupId);
		}
	}

	/**
	 * Overwrites column 0 of every row with a freshly applied OID.
	 */
	private void assignNewOids(DefaultContext _context, DataTable sumDatas) throws Throwable {
		int iLen = sumDatas.size();
		for (int i = 0; i < iLen; i++) {
			sumDatas.setLong(i, 0, _context.applyNewOID());
		}
	}

	/**
	 * A null last-point table means nothing is rolled. Each recorded row rolls its period with a
	 * map from column name to group value, and is committed separately.
	 */
	private void rollbackPeriods(DefaultContext context, MigrationStruct migrationStruct, DataTable lastPointDt) throws Throwable {
		PeriodMigration pm = new PeriodMigration(context, migrationStruct.metaDataObject.getKey());
		int rowCount = (lastPointDt == null) ? 0 : lastPointDt.size();
		for (int rowID = 0; rowID < rowCount; rowID++) {
			Map<String, Long> grouperColumnValues = new HashMap<String, Long>();
			for (MetaColumn c : migrationStruct.getMetaPeriodGroupColumns()) {
				String columnName = c.getBindingDBColumnName();
				grouperColumnValues.put(columnName, lastPointDt.getLong(rowID, columnName));
			}
			pm.rollData(context, lastPointDt.getInt(rowID, migrationStruct.getMetaPeriodColumn().getBindingDBColumnName()), grouperColumnValues);
			context.getDBManager().commit();
		}
	}
}
