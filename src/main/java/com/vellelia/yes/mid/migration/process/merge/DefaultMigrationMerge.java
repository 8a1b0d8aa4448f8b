/*
 * Merges the pending delta rows of a migration data object into its first table, then deletes
 * those delta rows. merge loads the delta table through the shared DefaultMigrationDataProcess and
 * records each Delta_PK. It passes the rows to mergeData, then batchUpdate writes them to the
 * first table as update-then-insert keyed on the group columns. When a period column is
 * configured, batchUpdateLPTable computes last periods and updateLastPointTable maintains the last
 * point table. Missing rows are inserted under a row lock on a second connection that commits at
 * once, while updates stay on the context's own connection.
 */
package com.vellelia.yes.mid.migration.process.merge;

import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.migration.process.merge.DefaultMigrationDataProcess;
import com.vellelia.yes.mid.migration.TableArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DefaultMigrationMerge implements IMigrationMerge {
	/**
	 * Shared helper for loading, merging and last-period calculation, created once in the
	 * constructor.
	 */
	DefaultMigrationDataProcess dataProcess = null;
	
	public DefaultMigrationMerge() {
		dataProcess = new DefaultMigrationDataProcess();
	}
	
	/**
	 * 将增量表中的数据合并到迁移数据对象的主表中，然后删除已处理的增量数据。
	 */
	@Override
	public void merge(DefaultContext context, String dataObjectKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		MetaTable migrationDeltaTable = dataObject.getMigrationDeltaTable();
		// Delta_PK identifies each delta row, so exactly the rows loaded here can be deleted at
		// the end.
		MetaColumn deltaPkColumn = migrationDeltaTable.get("Delta_PK");
		
		DataTable deltaTable = dataProcess.loadData(context, migrationDeltaTable);
		// An empty delta table means nothing to merge and nothing to delete.
		if (deltaTable.size() == 0) return;
		
		// 记录已加载的增量数据主键，合并后删除
		ArrayList<Long> pkList = new ArrayList<>();
		// The keys are read before any merge step runs, so the final delete removes only rows that
		// were loaded here.
		deltaTable.first();
		while (!deltaTable.isAfterLast()) {
			pkList.add(TypeConvertor.toLong(deltaTable.getObject(deltaPkColumn.getKey())));
			deltaTable.next();
		}
		
		// mergeData runs first, then batchUpdate writes the resulting rows to the data table.
		dataProcess.mergeData(context, deltaTable, dataObject);
		batchUpdate(context, dataObject, deltaTable);
		
		MigrationDatabjectParas migrationDatabjectParas = dataObject.getMigrationDatabjectParas(metaFactory);
		MetaColumn periodColumn = migrationDatabjectParas.getPeriodColumn();
		// The last point table is maintained only when the data object has a period column.
		if (periodColumn != null) {
			batchUpdateLPTable(context, deltaTable, dataObject);
		}
		
		// Deletion comes last, so if any earlier step throws, the delta rows stay in place for the
		// next merge.
		batchDelete(context, pkList, migrationDeltaTable);
	}

	/**
	 * Returns the op sign of a data column. On first use it builds a column-to-op-sign map from
	 * the target tree and caches it on the data object; it returns -1 when the column has no
	 * mapped source field.
	 */
	private int getFieldOpSign(DefaultContext context, String objectKey, String fieldKey) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		// 先从obj里面取

		MetaDataObject dataObject = metaFactory.getDataObject(objectKey);
		Map<String, Integer> migrationDataColumnOpSignMap = dataObject.getMigrationDataColumnOpSignMap();
		// obj里面取不到再取tgtTree里面的数据

		if (migrationDataColumnOpSignMap == null) {
			migrationDataColumnOpSignMap = new HashMap<>();
			
			// With no target tree, an empty map is cached, so every column then yields -1.
			MetaDataMigrationSourceTree tgtTree = metaFactory.getDataMigrationList().getTgtTree(objectKey);
			if (tgtTree != null) {
				MigrationDatabjectParas migrationDatabjectParas = dataObject.getMigrationDatabjectParas(metaFactory);

				ArrayList<MetaColumn> dataColumnList = migrationDatabjectParas.getDataColumnList();
				for (MetaColumn dataColumn : dataColumnList) {
					// Columns that are not persisted, or are system-controlled, never get an op
					// sign.
					if (!dataColumn.isPersist() || dataColumn.isSystemControlField()) continue;
					for (MetaDataMigrationProfile migrationProfile : tgtTree) {

						MetaDataMigration dataMigration = migrationProfile.getDataMigration();

						// A profile with no loaded migration is resolved by its key through the
						// meta factory.
						if (dataMigration == null) {

							dataMigration = metaFactory.getDataMigration(migrationProfile.getKey());

						}

						MetaDMSourceField field = dataMigration.getMigrationParas(metaFactory).getFieldMap().get(dataColumn.getKey());
						if (field != null) {
							int opSign = field.getOpSign();
								// put overwrites, so when several profiles map the same column,
								// the last profile in the tree wins.
								migrationDataColumnOpSignMap.put(dataColumn.getKey(), opSign);
						}
					}

				}
			}
			// 缓存数据供下次使用

			dataObject.setMigrationDataColumnOpSignMap(migrationDataColumnOpSignMap);
		}
		 // -1 signals that the column is not migrated; batchUpdate skips such columns.
		 if(migrationDataColumnOpSignMap.get(fieldKey) == null){
			 return -1;
		 }
		return migrationDataColumnOpSignMap.get(fieldKey);
	}
	/**
	 * Applies each merged row to the first table. Three statements are prepared: an insert over
	 * all persisted columns, an update over the op-signed data columns, and a select of the OID by
	 * group columns. Each row is updated first. If no row matches, the group is checked on a
	 * second connection under a lock, inserted if still absent, committed, and then the update is
	 * run again.
	 */
	private void batchUpdate(DefaultContext context, MetaDataObject dataObject, DataTable dataTable) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		
		// The first table of the collection is the data table; its OID column is used for the
		// select and the row lock.
		MetaTable dataTableMeta = dataObject.getTableCollection().get(0);
		String fidColumn = dataTableMeta.getOIDColumn().getBindingDBColumnName();
		String dataTableName = dataTableMeta.getBindingDBTableName();
		
		MigrationDatabjectParas paras = dataObject.getMigrationDatabjectParas(context.getVE().getMetaFactory());
		
		// 期末字段插入时取对应数据字段的值
		ArrayList<MetaColumn> insertArgColumns = new ArrayList<>();
		ArrayList<String> insertColumnNames = new ArrayList<>();
		for (MetaColumn column : dataTableMeta) {
			if (!column.isPersist()) continue;
			
			MetaColumn arg = column;
			// For a period-end column, the insert binds the value of its matching data field
			// instead of its own.
			if (paras.getDataFieldByPeriodEndField(column.getKey()) != null) {
				arg = paras.getDataFieldByPeriodEndField(column.getKey());
			}
				
			insertArgColumns.add(arg);
			insertColumnNames.add(column.getBindingDBColumnName());
		}
		String insertSql = DBUtil.getInsertSQL(dbManager, dataTableName, insertColumnNames);
		
		// For an opSign 2 column Amt, the set list gets "Amt=?,"; any other sign gives
		// "Amt=Amt+?,", which accumulates onto the stored value.
		StringBuilder updateSqlBuilder = new StringBuilder(" update ");
		updateSqlBuilder.append(dbManager.keyWordEscape(dataTableName)).append(" set ");
		// OpSign为2时直接赋值，否则在原值上累加
		ArrayList<MetaColumn> updateArgColumns = new ArrayList<>();
		ArrayList<MetaColumn> whereArgColumns = new ArrayList<>();
		ArrayList<MetaColumn> fieldList = paras.getDataColumnList();
		for (MetaColumn column : fieldList) {
			if (!column.isPersist() || column.isSystemControlField()) continue;
			
			int opSign = getFieldOpSign(context, dataObject.getKey(), column.getKey());
			if(opSign == -1){
				continue;
			}

			String columnName = dbManager.keyWordEscape(column.getBindingDBColumnName());
			updateSqlBuilder.append(columnName);
			if (opSign == 2) {
				updateSqlBuilder.append("=?,");
			} else {
				updateSqlBuilder.append("=").append(columnName).append("+?,");
			}
			updateArgColumns.add(column);

			// A column with split type 0 also accumulates into its period-end column, so the same
			// data column is bound a second time.
			if(column.getSplitType() == 0){
				String endPeriodCol = dbManager.keyWordEscape(paras.getPeriodEndColumn(column.getKey()).getBindingDBColumnName());
				updateSqlBuilder.append(endPeriodCol);
				updateSqlBuilder.append("=").append(endPeriodCol).append("+?,");
				updateArgColumns.add(column);
			}
		}
		StringBuilder whereConditionBuilder = new StringBuilder(" where ");
		// Group columns are appended after the set arguments, matching the placeholder order of
		// the update. They are also collected separately for the select.
		for (MetaColumn column : paras.getGroupColumnList()) {
			whereConditionBuilder.append(dbManager.keyWordEscape(column.getBindingDBColumnName())).append("=? and ");
			updateArgColumns.add(column);
			whereArgColumns.add(column);
		}
		// Trims the trailing "and ": " where A=? and B=? and " becomes " where A=? and B=? ".
		whereConditionBuilder.setLength(whereConditionBuilder.length() - 4);
		String updateCondition = whereConditionBuilder.toString();
		// deleteCharAt removes the comma left after the last set item.
		updateSqlBuilder.deleteCharAt(updateSqlBuilder.length() - 1).append(updateCondition);
		String updateSql = updateSqlBuilder.toString();
		// The select reuses the update's where clause to test whether the group already has a row.
		String selectSql = "select " + dbManager.keyWordEscape(fidColumn) + " from " + dbManager.keyWordEscape(dataTableName) + updateCondition;
		PsPara updatePS = null, insertPS = null, selectPS = null; 
		ResultSet rs = null;
		IDBManager batchInsertDBManager = null;
		try {
			insertPS = new PsPara(dbManager.preparedUpdateStatement(insertSql), insertSql);
			updatePS = new PsPara(dbManager.preparedUpdateStatement(updateSql), updateSql);
			selectPS = new PsPara(dbManager.preparedUpdateStatement(selectSql), selectSql);
			
			dataTable.beforeFirst();
			while (dataTable.next()) {
				TableArgs tableArgs = new TableArgs(dataTable, updateArgColumns);
				// An affected-row count above zero means a row for this group already existed and
				// has been updated.
				boolean updateOK = dbManager.executeUpdate(updatePS, tableArgs) > 0;
				// 更新不到时用单独的连接加锁插入并提交，再重新更新
				if (!updateOK) {
					// The second connection is opened only on the first miss and then reused.
					// insertPS and selectPS are replaced by statements prepared on it.
					if (batchInsertDBManager == null) {
						batchInsertDBManager = context.newDBManager();
						insertPS = new PsPara(batchInsertDBManager.preparedUpdateStatement(insertSql), insertSql);
						selectPS = new PsPara(batchInsertDBManager.preparedUpdateStatement(selectSql), selectSql);
					}
					// The lock is taken on the second connection before the re-check, so the check
					// and the insert happen under that lock.
					batchInsertDBManager.setRowLock(dataTableName, fidColumn, Long.valueOf(-1));
					
					rs = batchInsertDBManager.executeQuery(selectPS, new TableArgs(dataTable, whereArgColumns));
					// The group is checked again because another session may have inserted it
					// after the update failed.
					boolean hasRow = rs.next();
					rs.close();
					if (!hasRow) {
						// The new OID is written into the row so the insert arguments carry it.
						dataTable.setLong("OID", context.applyNewOID());
						batchInsertDBManager.executeUpdate(insertPS, new TableArgs(dataTable, insertArgColumns, true));
					}
					// Committing ends the locked transaction and makes the inserted row visible to
					// the main connection's retried update.
					batchInsertDBManager.commit();
					
					dbManager.executeUpdate(updatePS, tableArgs);
				}
			}
		} catch (Throwable e) {
			// On failure, every open statement, result set and the second connection is closed
			// before rethrowing. The normal path below closes the same resources.
			if (updatePS != null) updatePS.close();
			if (insertPS != null) insertPS.close();
			if (selectPS != null) selectPS.close();
			if (rs != null) rs.close();
			if (batchInsertDBManager != null) batchInsertDBManager.close();
			throw e;
		}
		updatePS.close();
		insertPS.close();
		selectPS.close();
		if (rs != null) rs.close();
		if (batchInsertDBManager != null) batchInsertDBManager.close();
	}
	
	/**
	 * Skips empty input. calLastPeriod computes period values in the rows, and
	 * updateLastPointTable then writes them.
	 */
	private void batchUpdateLPTable(DefaultContext context,
			DataTable dataTable, MetaDataObject dataObject) throws Throwable {
		if (dataTable.size() == 0) return;
		dataProcess.calLastPeriod(dataTable, dataObject.getMigrationDatabjectParas(context.getVE().getMetaFactory()));
		updateLastPointTable(context, dataTable, dataObject);
	}

	/**
	 * Deletes by Delta_PK in a single batch, with one Long argument per recorded key.
	 */
	private void batchDelete(DefaultContext context, ArrayList<Long> pkList, MetaTable deltaTable) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		MetaColumn deltaPkColumn = deltaTable.get("Delta_PK");
		String deleteSql = DBUtil.getDeleteSQL(dbManager, deltaTable.getBindingDBTableName(), deltaPkColumn.getBindingDBColumnName());
		BatchPsPara batchPs = new BatchPsPara(deleteSql);
		for (Long id : pkList) {
			PSArgs args = new PSArgs();
			args.addLongArg(id);
			batchPs.putArgs(args);
		}
		dbManager.executeUpdate(batchPs);
	}
	
	/**
	 * Keeps a row per group (group columns without the period) in the last point table. The first
	 * pass inserts any missing group with an initial period and a new OID, using a second
	 * connection under a lock that commits each time. The second pass runs one batch update of the
	 * period column for every row.
	 */
	private void updateLastPointTable(DefaultContext context, DataTable dataTable, MetaDataObject dataObject) throws Throwable {
		IDBManager dbManager = context.getDBManager();
		
		MetaTable dataTableMeta = dataObject.getTableCollection().get(0);
		String fidColumn = dataTableMeta.getOIDColumn().getBindingDBColumnName();
		String lastPointTableName = dataObject.getMigrationLastPointTable().getBindingDBTableName();
		
		MigrationDatabjectParas paras = dataObject.getMigrationDatabjectParas(context.getVE().getMetaFactory());
		
		StringBuilder updateSqlBuilder = new StringBuilder("update ");
		updateSqlBuilder.append(dbManager.keyWordEscape(lastPointTableName)).append(" set ");
		updateSqlBuilder.append(dbManager.keyWordEscape(paras.getPeriodColumn().getBindingDBColumnName())).append("=?");
		
		StringBuilder whereStmtBuilder = new StringBuilder(" where ");
		for (MetaColumn column : paras.getGroupColumnWithNoPeriodList()) {
			whereStmtBuilder.append(dbManager.keyWordEscape(column.getBindingDBColumnName())).append(" =? and ");
		}
		whereStmtBuilder.setLength(whereStmtBuilder.length() - 4);
		String whereStmt = whereStmtBuilder.toString();
		
		StringBuilder selectWhereStmtBuilder = new StringBuilder(" and ");
		selectWhereStmtBuilder.append(dbManager.keyWordEscape(paras.getPeriodColumn().getBindingDBColumnName()));
		selectWhereStmtBuilder.append(" >? ");
		String selectWhereStmt = selectWhereStmtBuilder.toString();
		String updateSql = updateSqlBuilder.toString() + whereStmt;
		// The result has the form "update LP set P=? where A =? and B =? and P >?". Its arguments
		// are bound as period, group columns, period, in that order.
		String batchUpdateSql = updateSql + selectWhereStmt;
		
		ArrayList<MetaColumn> batchUpdateArgColumns = new ArrayList<>();
		batchUpdateArgColumns.add(paras.getPeriodColumn());
		batchUpdateArgColumns.addAll(paras.getGroupColumnWithNoPeriodList());
		batchUpdateArgColumns.add(paras.getPeriodColumn());
		
		// The select uses the group-only where clause, without the period condition.
		String selectSql = "select " + dbManager.keyWordEscape(fidColumn) + " from " + dbManager.keyWordEscape(lastPointTableName) + whereStmt;
		
		ArrayList<MetaColumn> insertArgColumns = new ArrayList<>();
		ArrayList<String> insertColumnNames = new ArrayList<>();
		// Insert columns are the group columns, then the period, then the OID. This matches the
		// arguments built when a missing group is inserted.
		for (MetaColumn column : paras.getGroupColumnWithNoPeriodList()) {
			insertArgColumns.add(column);
			insertColumnNames.add(column.getBindingDBColumnName());
		}
		insertArgColumns.add(paras.getPeriodColumn());
		insertColumnNames.add(paras.getPeriodColumn().getBindingDBColumnName());
		insertArgColumns.add(dataTableMeta.getOIDColumn());
		insertColumnNames.add(fidColumn);
		
		String insertSql = DBUtil.getInsertSQL(dbManager, lastPointTableName, insertColumnNames);
		Integer periodDataType = paras.getPeriodColumn().getDataType();
		// New groups start with zero, converted to the period column's data type.
		BigDecimal minPeriod = BigDecimal.ZERO;
		IDBManager batchInsertDBManager = null;
		PsPara insertPs = null, selectPs = null;
		ResultSet rs = null;
		try {
			// 分组在lastPointTable中不存在时，先用单独的连接加锁插入初始期间
			selectPs = new PsPara(dbManager.preparedQueryStatement(selectSql), selectSql);
			dataTable.beforeFirst();
			while (dataTable.next()) {
				rs = dbManager.executeQuery(selectPs, new TableArgs(dataTable, paras.getGroupColumnWithNoPeriodList()));
				boolean hasRow = rs.next();
				rs.close();
				// A group already present on the main connection needs no insert.
				if (hasRow) continue;
				
				if (batchInsertDBManager == null) {
					batchInsertDBManager = context.newDBManager();
					insertPs = new PsPara(batchInsertDBManager.preparedUpdateStatement(insertSql), insertSql);
					selectPs = new PsPara(batchInsertDBManager.preparedQueryStatement(selectSql), selectSql);
				}
				batchInsertDBManager.setRowLock(lastPointTableName, fidColumn, Long.valueOf(-1));
				
				// The group is checked again under the lock, since another session may have
				// inserted it meanwhile.
				rs = batchInsertDBManager.executeQuery(selectPs, new TableArgs(dataTable, paras.getGroupColumnWithNoPeriodList()));
				hasRow = rs.next();
				rs.close();
				if (!hasRow) {
					Long oid = context.applyNewOID();
					dataTable.setLong("OID", oid);
					TableArgs tableArgs = new TableArgs(dataTable, paras.getGroupColumnWithNoPeriodList());
					tableArgs.addArg(periodDataType, TypeConvertor.toDataType(periodDataType, minPeriod));
					tableArgs.addLongArg(oid);
					
					batchInsertDBManager.executeUpdate(insertPs, tableArgs);
				}
				// The commit happens after each locked check, releasing the lock and making any
				// new row visible before the batch update.
				batchInsertDBManager.commit();
			}
			
			// 只更新比当前期间小的记录
			BatchPsPara batchUpdate = new BatchPsPara(batchUpdateSql);
			dataTable.beforeFirst();
			while (dataTable.next()) {
				TableArgs args = new TableArgs(dataTable, batchUpdateArgColumns);
				batchUpdate.putArgs(args);
			}
			// All period updates run in one batch on the main connection.
			dbManager.executeUpdate(batchUpdate);
		} catch (Throwable e) {
			if (selectPs != null) selectPs.close();
			if (insertPs != null) insertPs.close();
			if (batchInsertDBManager != null) batchInsertDBManager.close();
			if (rs != null) rs.close();
			throw e;
		}
		
		selectPs.close();
		// insertPs stays null when every group already existed, so it is checked before closing.
		if (insertPs != null) insertPs.close();
		if (batchInsertDBManager != null) batchInsertDBManager.close();
		if (rs != null) rs.close();
	}
	
}
