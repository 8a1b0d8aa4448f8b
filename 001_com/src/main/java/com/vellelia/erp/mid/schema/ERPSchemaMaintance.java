/*
 * Brings database tables, indexes and views in line with schema metadata. maintance gathers every
 * schema table, adding the materialized-query table when one is set up, and preprocesses each one.
 * Tables outside the keys-migration main list are rebuilt and, when they declare a partition
 * method, repartitioned; tables in that list instead get missing columns added to their migration
 * tables. The keys of changed tables go into a case-insensitive map. Then, for each non-extending
 * migration data object, indexes are ensured, and that map decides whether its views are dropped
 * and recreated after the main table is renamed to a backup. Statements run on DB type 14 are
 * followed by an explicit commit.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.erp.index.ERPCreateIndex;
import com.vellelia.erp.mid.util.ProcessKeysMigrateDataObject;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.materializedquery.InitMaterializedQuery;
import com.vellelia.yes.mid.materializedquery.MaterializedQueryStruct;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.SchemaCreateFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ERPSchemaMaintance {
	/**
	 * Appended to a table name to form its backup name: backupTable renames ORDERS to ORDERS_old.
	 */
	private final String oldSuffix = "_old";
	private static final String CONST_I = "I_";
	/**
	 * Index names are built as I_ + table name + suffix, e.g. incr table T_INCR gives
	 * I_T_INCR_UNION and new table T_NEW gives I_T_NEW_GP.
	 */
	private static final String CONST_UNION = "_UNION";
	private static final String CONST_GroupAndPeriod = "_GP";
	private static final String CONST_HASHCODE = "_HASHCODE";
	private final String dropViewPrefix = "drop view ";
	private ISchemaProvider schemaProvider = null;
	/**
	 * Static, so it is shared by every instance; each maintance call replaces it, and it is null
	 * until the first call.
	 */
	public static ERPSchemaProcess schemaProcess = null;

	public static ERPSchemaProcess getSchemaProcess() {
		return schemaProcess;
	}

	public static void setSchemaProcess(ERPSchemaProcess schemaProcess) {
		ERPSchemaMaintance.schemaProcess = schemaProcess;
	}

	public ERPSchemaMaintance(ISchemaProvider schemaProvider) {
		this.schemaProvider = schemaProvider;
	}


	/**
	 * The order of phases matters: rebuilds and migration-column additions fill the changed-table
	 * map before the view loop reads it through isDepend.
	 */
	public void maintance(IDBManager dbManager) throws Throwable {
		// 获取所有表结构
		List<MetaSchemaTable> schemaTables = this.schemaProvider.getAllTable();
		
		// The materialized query's table joins the list so it is preprocessed, rebuilt and
		// partitioned like any other table.
		if(InitMaterializedQuery.mq != null) {
			 MetaSchemaTable table = MaterializedQueryStruct.getStruct(InitMaterializedQuery.mq).getSchemaTable();
			 schemaTables.add(table);
		}

		if(schemaTables == null || schemaTables.size() == 0){
			return;
		}
		
		// 在schema表中动态添加虚拟组织数字段
		 ProcessKeysMigrateDataObject.getMDGroupColumnKeys(schemaTables, this.schemaProvider.getAllKeysMigrationDataObject());

		// 获取需要做组织分解时构建_new表的对象名
		List<MetaSchemaTable> keysMigrationSchemaTables = new ArrayList<MetaSchemaTable>();
		
		// Only tables whose key appears in this list take the keys-migration path; a null or empty
		// list sends every table down the rebuild path.
		List<String> keysMigrationMainTableNameList = this.schemaProvider.getKeysMigrationMainTableNameList();
		Iterator<MetaSchemaTable> schemaTableIt = schemaTables.iterator();
		Map<String, MetaSchemaTable> repartitionTables = new HashMap<String, MetaSchemaTable>();
		// Built afresh for this dbManager, so generateUnionIndex and getSchemaProcess callers see
		// this run's connection.
		schemaProcess = new ERPSchemaProcess(dbManager);
		// Used as a case-insensitive set of changed table keys; only the keys matter and the
		// values stay null.
		HashMapIgnoreCase tables = new HashMapIgnoreCase();
		while(schemaTableIt.hasNext()) {
			MetaSchemaTable schemaTable = schemaTableIt.next();
			SchemaProProcess.dataObjectProProcess(dbManager, schemaTable);
			
			// 判断是否需要将该对象结构变动进入_new表
			String oid = schemaTable.getKey();

			// 根据是否参与组织分解分别处理
			boolean flag = (CollectionUtils.isNotEmpty(keysMigrationMainTableNameList) && keysMigrationMainTableNameList
					.contains(oid));
			boolean rebuildTable = false;
			if (!flag) {
				// 主表数据结构变动，对应的视图依赖需要修改
				rebuildTable = schemaProcess.tableRebuild(dbManager, schemaTable);
				if (rebuildTable) {
					// 记录结构发生变化的表
					tables.put(oid, null);
				}

				// 需要进行分区的表
				String partitionMethod = schemaTable.getPartitionMethod();
				// Only a non-empty partition method queues the table. It is keyed by table key, so
				// for a duplicate key the last table wins.
				if (partitionMethod != null && !"".equals(partitionMethod)) {
					repartitionTables.put(schemaTable.getKey(), schemaTable);
				}
			} else {
				keysMigrationSchemaTables.add(schemaTable);
			}
		}

		// 对需要分区的表重新分区
		Iterator<MetaSchemaTable> repartitionTableIt = repartitionTables.values().iterator();
		// Repartitioning starts only after every table has gone through its rebuild check.
		while(repartitionTableIt.hasNext()) {
			MetaSchemaTable schemaTable = repartitionTableIt.next();
			schemaProcess.tableRepartition(dbManager, schemaTable);
		}
		
		// 在每个_KEYS表中增加缺失的字段
		if (CollectionUtils.isNotEmpty(keysMigrationSchemaTables)) {
			Iterator<MetaSchemaTable> keysMigrationSchemaTableIt = keysMigrationSchemaTables.iterator();
			while (keysMigrationSchemaTableIt.hasNext()) {
				MetaSchemaTable schemaTable = keysMigrationSchemaTableIt.next();
				// A true result marks the table as changed, so views that depend on it are rebuilt
				// below.
				boolean changed = schemaProcess.addColumnIntoKeysMigrationTable(dbManager, schemaTable);
				if (changed) {
					tables.put(schemaTable.getKey(), null);
				}
			}
		}
		
		// 重建分公司视图
		List<MetaDataObject> allKeysMigrationDataObject = this.schemaProvider.getAllKeysMigrationDataObject();
		if (CollectionUtils.isNotEmpty(allKeysMigrationDataObject)) {
			Iterator<MetaDataObject> mdIt = allKeysMigrationDataObject.iterator();
			while(mdIt.hasNext()) {
				MetaDataObject md = mdIt.next();
				// 跳过扩展的数据对象
				if(StringUtils.isNotEmpty(md.getExtend())){
					continue;
				}
				MetaTable mainTable = md.getMainTable();
				// 为所有实体主表的联合索引以及MQ表的HashCode索引建一遍
				generateUnionIndex(dbManager, md, schemaProcess);
				
				// 实体表对应的分公司视图
				ERPSchemaViewDependSchemaTable erpSchemaViewDependSchemaTable = new ERPSchemaViewDependSchemaTable(md);
				List<String> temViewNames = erpSchemaViewDependSchemaTable.getViewNames();
				DataBaseInfo dataBaseInfo = schemaProcess.getInfo();
				// Views are rebuilt in one of three cases, checked in order: a table they depend
				// on changed in this run, the data object has a merge-to-source map key, or any of
				// its views is missing. Each rebuild is followed by continue, so it happens at
				// most once per data object.
				boolean rebuildView = erpSchemaViewDependSchemaTable.isDepend(tables);
				if (rebuildView) {
					rebuildViews(dbManager, mainTable, erpSchemaViewDependSchemaTable, temViewNames, dataBaseInfo);
					continue;
				}

				if (StringUtils.isNotEmpty(md.getMergeToSourceMapKey())) {
					rebuildViews(dbManager, mainTable, erpSchemaViewDependSchemaTable, temViewNames, dataBaseInfo);
					continue;
				}

				// Starts true, so a data object with no view names never triggers a rebuild here;
				// the scan stops at the first missing view.
				boolean viewExist = true;
				for (String viewName : temViewNames) {
					if (!dataBaseInfo.checkViewExist(viewName)) {
						viewExist = false;
						break;
					}
				}

				if (!viewExist) {
					rebuildViews(dbManager, mainTable, erpSchemaViewDependSchemaTable, temViewNames, dataBaseInfo);
				}
			}
		}
	}

	// 为所有实体主表的联合索引以及MQ表的HashCode索引建一遍
	public static void generateUnionIndex(IDBManager dbManager, MetaDataObject md, ERPSchemaProcess schemaProcess)
			throws Throwable {
		MetaTable mainTable = md.getMainTable();
		MetaTable erpMigrationKeysTable = md.getErpMigrationKeysTable();
		MetaTable erpMigrationIncrTable = md.getErpMigrationIncrTable();
		MetaTable erpMigrationNewTable = md.getErpMigrationNewTable();
		MetaTable erpMigrationLastPointTable = md.getMigrationLastPointTable();

		// _INCR表增加联合索引
		StringBuilder sb_incr = new StringBuilder();
		// The column list starts with GroupId. The first main-table column with group type 1 is
		// appended: a match bound to C gives "GroupId,C", and columnName keeps C for the
		// last-point index. With no match, the list is just GroupId and columnName stays empty.
		sb_incr.append("GroupId");
		String columnName = "";
		Iterator<MetaColumn> mainIt = mainTable.iterator();
		while (mainIt.hasNext()) {
			MetaColumn mainTableColumn = mainIt.next();
			if (mainTableColumn.getGroupType() == 1) {
				sb_incr.append(",");
				sb_incr.append(mainTableColumn.getBindingDBColumnName());
				columnName = mainTableColumn.getBindingDBColumnName();
				break;
			}
		}
		String tableName = erpMigrationIncrTable.getBindingDBTableName();
		String indexKey = StringUtil.strcat(CONST_I, tableName, CONST_UNION);
		// Each index is created only when it is absent, so repeated maintenance runs leave
		// existing indexes untouched.
		if (!ERPCreateIndex.checkIndexExist(schemaProcess, tableName, indexKey)) {
			MetaIndex metaIndex = new MetaIndex();
			metaIndex.setKey(indexKey);
			metaIndex.setUnique(false);
			metaIndex.setColumns(sb_incr.toString());
			MetaSchemaTable metaSchemaTable = new MetaSchemaTable();
			metaSchemaTable.setKey(tableName);
			SchemaCreateFactory.getInstance().create().createIndex(dbManager, metaSchemaTable, metaIndex);
			if (dbManager.getDBType() == 14) {
				dbManager.commit();
			}
		}

		// _NEW表增加唯一索引
		String tableName_new = erpMigrationNewTable.getBindingDBTableName();
		// Uses the same column list as the _INCR index but is unique.
		String indexKey_new = StringUtil.strcat(CONST_I, tableName_new, CONST_GroupAndPeriod);
		if (!ERPCreateIndex.checkIndexExist(schemaProcess, tableName_new, indexKey_new)) {
			MetaIndex metaIndex = new MetaIndex();
			metaIndex.setKey(indexKey_new);
			metaIndex.setUnique(true);
			metaIndex.setColumns(sb_incr.toString());
			MetaSchemaTable metaSchemaTable = new MetaSchemaTable();
			metaSchemaTable.setKey(tableName_new);

			SchemaCreateFactory.getInstance().create().createIndex(dbManager, metaSchemaTable, metaIndex);
			if (dbManager.getDBType() == 14) {
				dbManager.commit();
			}
		}

		// _KEYS表增加HashCode索引
		String indexKey_keys = StringUtil.strcat(erpMigrationKeysTable.getIndexPrefix4Create(), CONST_HASHCODE);
		String tableName_keys = erpMigrationKeysTable.getBindingDBTableName();
		if (!ERPCreateIndex.checkIndexExist(schemaProcess, tableName_keys, indexKey_keys)) {
			MetaIndex metaIndex = new MetaIndex();
			metaIndex.setKey(indexKey_keys);
			metaIndex.setColumns("HashCode");
			MetaSchemaTable metaSchemaTable = new MetaSchemaTable();
			metaSchemaTable.setKey(tableName_keys);

			SchemaCreateFactory.getInstance().create().createIndex(dbManager, metaSchemaTable, metaIndex);
			if (dbManager.getDBType() == 14) {
				dbManager.commit();
			}
		}

		// 创建增量表唯一索引
		if (erpMigrationLastPointTable != null) {
			StringBuilder sb = new StringBuilder();
			Iterator<MetaColumn> iterator = erpMigrationLastPointTable.iterator();
			while (iterator.hasNext()) {
				MetaColumn column = iterator.next();
				// Each group-type-2 column is followed by a comma, so appending columnName later
				// completes the list: columns A and B with columnName C give "A,B,C".
				if (column.getGroupType() == 2) {
					sb.append(column.getBindingDBColumnName());
					sb.append(",");
				}
			}
			// The index is considered only when at least one group-type-2 column exists.
			if (sb.length() > 0) {
				// Reuses the tableName and indexKey variables from the _INCR step; their earlier
				// values are no longer needed.
				tableName = erpMigrationLastPointTable.getBindingDBTableName();
				indexKey = StringUtil.strcat(CONST_I, tableName, CONST_GroupAndPeriod);
				if (!ERPCreateIndex.checkIndexExist(schemaProcess, tableName, indexKey)) {
					sb.append(columnName);
					MetaIndex metaIndex = new MetaIndex();
					metaIndex.setUnique(true);
					metaIndex.setKey(indexKey);
					metaIndex.setColumns(sb.toString());
					MetaSchemaTable metaSchemaTable = new MetaSchemaTable();
					metaSchemaTable.setKey(tableName);

					SchemaCreateFactory.getInstance().create().createIndex(dbManager, metaSchemaTable, metaIndex);

					if (dbManager.getDBType() == 14) {
						dbManager.commit();
					}
				}
			}
		}
	}

	/**
	 * Drops the views that exist, renames the main table to a backup, then runs each view SQL in
	 * the map's insertion order, so views defined in sequence are created in that same sequence.
	 */
	private void rebuildViews(IDBManager dbManager, MetaTable mainTable,
			ERPSchemaViewDependSchemaTable erpSchemaViewDependSchemaTable, List<String> temViewNames,
			DataBaseInfo dataBaseInfo) throws Throwable {
		// 删除本地数据库视图
		String viewName = null;
		Iterator<String> temViewNameIt = temViewNames.iterator();
		while (temViewNameIt.hasNext()) {
			viewName = temViewNameIt.next();
			// Only views that exist are dropped, so a missing view is skipped rather than causing
			// a failed drop.
			if (dataBaseInfo.checkViewExist(viewName)) {
				SqlString sql = new SqlString();
				sql.append(dropViewPrefix, viewName);
				String xSql = sql.getSql();
				// On DB type 14, the plain statement is replaced by one with CASCADE, e.g. "drop
				// view V CASCADE".
				if (dbManager.getDBType() == 14) {
					sql = new SqlString();
					sql.append(dropViewPrefix, viewName, " CASCADE");
					xSql = sql.getSql();
				}
				dbManager.execPrepareUpdate(xSql);
				if (dbManager.getDBType() == 14) {
					dbManager.commit();
				}
			}
		}
		// 备份视图依赖的主表
		String tableName = mainTable.getBindingDBTableName();
		// The main table is renamed only after all of its views have been dropped.
		this.backupTable(dbManager, tableName);

		// 创建视图
		LinkedHashMap<String, String> sqlViewMap = erpSchemaViewDependSchemaTable.generateViewSqls(dbManager);
		// An empty map creates no views, which leaves the data object with no views at all.
		if (!sqlViewMap.isEmpty()) {
			Iterator<Map.Entry<String, String>> sqlViewIt = sqlViewMap.entrySet().iterator();
			while (sqlViewIt.hasNext()) {
				Map.Entry<String, String> sqlViewEntry = sqlViewIt.next();
				dbManager.execPrepareUpdate(sqlViewEntry.getValue());
				if (dbManager.getDBType() == 14) {
					dbManager.commit();
				}
			}
		}
	}

	/**
	 * 判断生成旧表备份
	 */
	private void backupTable(IDBManager dbManager, String tableName) throws Throwable {
		// 判断表是否存在
		boolean checkTableOldExist = dbManager.checkTableExist(tableName);
		// Nothing happens when the table does not exist.
		if (checkTableOldExist) {
			String olderTableName = tableName + this.oldSuffix;
			// An existing backup is moved aside first, under its name followed by the current
			// millisecond count, so that the _old name is free for the new backup.
			if (dbManager.checkTableExist(olderTableName)) {
				// 重命名表
				this.renameTable(dbManager, olderTableName, olderTableName + System.currentTimeMillis());
			}
			// 重命名表
			this.renameTable(dbManager, tableName, olderTableName);
		}
	}

	private void renameTable(IDBManager dbManager, String oldName, String newName) throws Throwable {
		SqlString sqlBuilder = new SqlString();
		// Types not listed here use the alter table form.
		switch (dbManager.getDBType()) {
		// DB type 1 uses the sp_rename procedure, e.g. "exec sp_rename A,B".
		case 1:
			sqlBuilder.append("exec sp_rename ", oldName, ",", newName);
			break;
		case 2:
		case 8:
		case 14:
		default:
			sqlBuilder.append("alter table ", oldName, " rename to ", newName);
			break;
		// DB type 4 uses "rename table A to B". Types 2, 8, 14 and any unlisted type use "alter
		// table A rename to B".
		case 4:
			sqlBuilder.append("rename table ", oldName, " to ", newName);
			break;
		}

		dbManager.execPrepareUpdate(sqlBuilder.getSql());
		// As in the other statements here, DB type 14 needs an explicit commit after each DDL
		// statement.
		if (dbManager.getDBType() == 14) {
			dbManager.commit();
		}
	}

}
