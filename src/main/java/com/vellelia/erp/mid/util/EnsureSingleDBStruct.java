/*
 * Worker thread that makes sure every table expected on one DSN exists. For each group that lists
 * the DSN it checks the group's own tables, the other persisted tables of data objects that use
 * them, extra migration tables and a view for certain migration data objects, related tables from
 * the group configuration, and separately grouped detail tables. All checks share one database
 * manager and are committed once at the end. Any failure rolls back and is logged instead of
 * thrown, and the latch is counted down in every case so a coordinator can wait for all DSN
 * threads. The static helper updates a data object's table structure on each non-default DSN that
 * holds its main table.
 */
package com.vellelia.erp.mid.util;

import com.vellelia.erp.mid.schema.ERPSchemaViewDependSchemaTable;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.dbstruct.RuntimeDDL;
import com.vellelia.yes.mid.mysqls.group.DataObjectRelationTable;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.GroupTable;
import com.vellelia.yes.mid.mysqls.group.Groups;
import com.vellelia.yes.mid.mysqls.group.HeadDetailTable;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 检测DSN中，是否有该分组所有不存在的表
 */
public class EnsureSingleDBStruct extends Thread {
	private String dsnName;
	private Groups groups;
	private DBStruct dbStruct;
	/**
	 * Shared with the thread that starts these workers; run counts it down exactly once, whether
	 * it succeeds or fails.
	 */
	private CountDownLatch countDownLatch;

	public EnsureSingleDBStruct(String dsnName, Groups groups,
			DBStruct dbStruct, CountDownLatch countDownLatch) {
		this.dsnName = dsnName;
		this.groups = groups;
		this.dbStruct = dbStruct;
		this.countDownLatch = countDownLatch;
	}

	@Override
	public void run() {
		IDBManager db = null;

		try {
			// A single manager serves the whole run. If creating it fails, control goes to the
			// catch block with db still null.
			db = MultiDBManager.createDBManager(this.dsnName);
			Object[] formatParams = new Object[] { "确认数据库结构:", this.dsnName };

			// The handle returned here is passed to endActive, which is reached only on the
			// success path.
			int startAction = Performance.startAction(formatParams);

			Iterator<Group> iterator = groups.iterator();
			while (iterator.hasNext()) {
				Group _group = iterator.next();
				
				// Groups that do not place tables on this DSN are skipped entirely.
				if (!_group.containsDSNName(this.dsnName)) {
					continue;
				}
				Iterator<Map.Entry<String, GroupTable>> tIterator = _group.getDefTableNams().entrySet().iterator();
				while (tIterator.hasNext()) {
					Map.Entry<String, GroupTable> defTableName = tIterator.next();
					//1、检查表格分组对应的表
					String newTableName = defTableName.getKey();
					dbStruct.ensureTableName(db, dsnName, newTableName);
					
					//2、检查表格所在数据对象的其他表
					List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(newTableName);
					// A null list means no data object is registered for this table, so only the
					// table itself is checked.
					if (dataObjects == null)
						continue;
					
					for (MetaDataObject dataObject : dataObjects) {
						Iterator<MetaTable> it = dataObject.getTableCollection().iterator();
						while (it.hasNext()) {
							MetaTable _table = it.next();
							// Non-persisted tables are skipped. The group's own table is skipped
							// as well because it was already checked above.
							if (!_table.isPersist()) {
								continue;
							}
							String tableKey = _table.getKey();
							if (tableKey.equalsIgnoreCase(newTableName)) {
								continue;
							}
							dbStruct.ensureTableName(db, dsnName, tableKey);
						}
						
						//迁移类数据对象在指定更新策略下，还需确认迁移相关的表和视图
						if(dataObject.getSecondaryType() == 6
								&& dataObject.getMigrationUpdateStrategy() == 5) {
							// Reached only for data objects with secondary type 6 and migration
							// update strategy 5. The five migration tables here are always
							// checked, while the last-point table is checked only when it exists.
							dbStruct.ensureTableName(db, dsnName, dataObject.getErpMigrationNewTable().getKey());
							dbStruct.ensureTableName(db, dsnName, dataObject.getErpMigrationIncrTable().getKey());
							dbStruct.ensureTableName(db, dsnName, dataObject.getErpMigrationKeysTable().getKey());
							//中间表
							dbStruct.ensureTableName(db, dsnName, dataObject.getErpMigrationKeysPreTable().getKey());
							dbStruct.ensureTableName(db, dsnName, dataObject.getErpMigrationNewPreTable().getKey());
							//sync
							MetaTable lastPointTable = dataObject.getMigrationLastPointTable();
							if(lastPointTable!=null) {
								dbStruct.ensureTableName(db, dsnName, lastPointTable.getKey());
							}
							//策略的视图
							ERPSchemaViewDependSchemaTable schemaTable = new ERPSchemaViewDependSchemaTable(dataObject);
							// The view check receives only the DSN name, not this run's manager.
							dbStruct.ensureViewName(dsnName, schemaTable);
						}
						
						String dataObjectKey = dataObject.getKey();
						//其他独立分组的表
						DataObjectRelationTable[] relationTables = GroupConfig.instance.getDataObjectRelationTables();
						// The related tables come from the whole configuration and are filtered
						// per data object key. The same table can therefore be checked again for
						// every data object that matches it.
						for (DataObjectRelationTable relationTable : relationTables) {
							if (relationTable.maybeHasDataObject(dataObjectKey)) {
								dbStruct.ensureTableName(db, dsnName, relationTable.name);
							}
						}
					}
				}
				
				// 用于子表单独分组存放的存放的表
				Collection<HeadDetailTable> detailTableExtras = _group.getDetailTableExtras();
				// Checked once per group on this DSN, after all of the group's own tables.
				for (HeadDetailTable detailTableExtra : detailTableExtras) {
					dbStruct.ensureTableName(db, dsnName, detailTableExtra.detailTableName);
				}
			}
			
			// One commit covers every table and view check made through db in this run.
			db.commit();

			Performance.endActive(startAction, formatParams);
		} catch (Throwable e) {
			// Any failure rolls back everything done on this DSN. If db was never created, the
			// calls on db here and in finally are skipped.
			try {
				if (db != null)
					db.rollback();
				LogSvr.getInstance().error("确认数据库表结构失败,dsnName=" + dsnName, e);
			} catch (SQLException e1) {
				LogSvr.getInstance().error("确认数据库表结构失败时回滚错误,dsnName=" + dsnName, e);
			}
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (SQLException e) {
				LogSvr.getInstance().error("关闭dbManager失败,dsnName=" + dsnName, e);
			} finally {
				// The countdown runs even when close throws, so a waiter is always released.
				countDownLatch.countDown();
			}
		}
	}
	
	/**
	 * 在主表所在的非默认DSN中更新数据对象的表结构
	 * @param dataObject
	 * @param db
	 * @throws Throwable
	 */
	public static void buildTablesDataObject(final MetaDataObject dataObject, MultiDBManager db) throws Throwable {
		// Data objects without a main table key have no DSN placement to look up, so nothing is
		// done.
		if ( StringUtil.isBlankOrNull(dataObject.getMainTableKey())) {
			return;
		}
		String mainTableName = dataObject.getMainTableKey();
		Groups groups = GroupConfig.instance.getGroups();

		MdbDSNItems dsnMap = MdbDSNItems.instance;
		String[] defaultDSNNames = groups.getDSNNamesByTableName(mainTableName);
		for (String dsnName : defaultDSNNames) {
			// The default DSN is skipped, compared by name ignoring case; only the other DSNs that
			// hold the main table are updated here.
			if (!dsnName.equalsIgnoreCase(dsnMap.getDefaultDSN().getName())) {
    			IDBManager iDbManager = null;
    			try {
    				// Each DSN gets its own manager and its own commit. An exception on one DSN
    				// stops the loop, so later DSNs are not updated while earlier commits stay in
    				// place.
    				iDbManager = MultiDBManager
    						.createDBManager(dsnName);
    				RuntimeDDL.updateTableStruct(iDbManager, dataObject, dsnName, db.getDBStruct());
    				iDbManager.commit();
    			} finally {
    				if (iDbManager != null) {
    					iDbManager.close();
    				}
    			}
			}
		}
	}
}
