/*
 * Records the group keys of a batch of source rows in a migration keys table, then writes matching
 * rows into an increment table. batchUpdateData drives the flow: it checks the group columns
 * against a list cached per keys table and gives each source row a group id through saveKeysTable.
 * It then inserts one increment row per source row and, when a last-point table is defined, adds
 * rows for the periods between each row's period and the last stored one. The per-row group ids
 * live in rowDataArray, indexed like the source table, so the keys step must run before both
 * increment steps.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.migration.groupkeys.GroupKeysUtil;
import com.vellelia.yes.mid.migration.groupkeys.RowData;
import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeysTableSaveData {
	
	private GroupKeysUtil groupKeysUtil;
	/**
	 * Cache named after the keys table's DB table, created in batchUpdateData; it holds both the
	 * cached group column list and the group-key-to-id entries.
	 */
	private ICache<Object> balanceGidCache;
	/**
	 * One entry per source row at the same index, filled by saveKeysTable; its group ids feed the
	 * GroupId column of the increment inserts.
	 */
	private RowData[] rowDataArray;
	/**
	 * Increment-table columns with split type 0, gathered in batchUpdateData before saveIncrTable
	 * reads them to fill the matching "_end" columns.
	 */
	private List<MetaColumn> balanceFields = new ArrayList<MetaColumn>();
	
	public KeysTableSaveData() {
		groupKeysUtil = new GroupKeysUtil();
	}
	
	@SuppressWarnings("unchecked")
	public void batchUpdateData(DefaultContext context, MetaDataObject bo, DataTable srcAnalysisTable) throws Throwable {
		MetaTable balanceMainTable = bo.getMainTable(); //主表
		MetaTable erpMigrationKeysTable = bo.getErpMigrationKeysTable(); //ERPMigrationKeys表
		MetaTable erpMigrationIncrTable = bo.getErpMigrationIncrTable(); //ERPMigrationIncr表
		MetaTable migrationLastPointTable = bo.getMigrationLastPointTable(); //ERPMigrationLastPoint表
		List<MetaColumn> groupColumns = new ArrayList<MetaColumn>(20); //分组字段,保存修改过后的结果
		MetaColumn mcBalance = null; //分期字段
		// Group types 0 and 2 both count as group columns and keep table order, since that order
		// is compared with the cached list; if several columns have group type 1, the last one
		// becomes the period column.
		for (MetaColumn item : balanceMainTable) {
			//获取分组字段(分组类型0和2)和分期字段(分组类型1)
			if (item.getGroupType() == 0 || item.getGroupType() == 2) {
				groupColumns.add(item);
			} 
			if (item.getGroupType() == 1) {
				mcBalance = item;
			}
		}
		//判断提交的分组是否修改过
		balanceGidCache = CacheFactory.getInstance().createCache(erpMigrationKeysTable.getBindingDBTableName());
		Object _cacheValue = balanceGidCache.get(erpMigrationKeysTable.getBindingDBTableName() + "_columns");
		String[] groupKeys = null;
		if (_cacheValue!=null) {
			groupKeys = _cacheValue.toString().split(",");
		} 
		boolean flagChanged = false;
		// With no cached list the check is skipped. Otherwise the cached keys must match the
		// current group columns in count and in order: a cached "A,B" against columns B,A counts
		// as changed and aborts the batch before anything is written.
		if (groupKeys != null && groupKeys.length > 0) {
			//保存到缓存的值
			if (groupKeys.length == groupColumns.size()) {
				for (int i = 0; i < groupKeys.length; i++) {
					if (!groupKeys[i].equals(groupColumns.get(i).getKey())) {
						flagChanged = true;
						break;
					}
				}
			} else { //分组数量不相同
				flagChanged = true;
			}
		}
		if (flagChanged) {
			throw new Throwable("余额表" + balanceMainTable.getDBTableName() + "分组字段已经变更,请先更新缓存!");
		}
		
		//保存到数据库和缓存
		saveKeysTable(context, srcAnalysisTable, erpMigrationKeysTable, groupColumns); 

		// By now each rowDataArray entry has a group id; the split type 0 columns collected here
		// must be in place before saveIncrTable, which uses them for the "_end" columns.
		for (MetaColumn item : erpMigrationIncrTable) {
			//拆分类型0为余额字段
			if (item.getSplitType() == 0) {
				balanceFields.add(item);
			}
		}
		//插入增量表
		saveIncrTable(context, srcAnalysisTable, erpMigrationIncrTable, groupColumns, false);
		
		//保存分期断档的数据
		if (migrationLastPointTable != null) {
			saveAfterPeriodsIncrData(context, srcAnalysisTable, balanceMainTable, migrationLastPointTable, erpMigrationIncrTable, groupColumns, mcBalance);
		}
	}
	
	private void saveKeysTable(DefaultContext context, DataTable srcTable, MetaTable keysTable, List<MetaColumn> groupColumns) throws Throwable {
		// Each entry carries a hash code and the group id found in the cache, 0 when the cache has
		// none; if no entry is 0, every row is already known and nothing is written.
		rowDataArray = groupKeysUtil.getRowDataArrayFromDataTable(srcTable, groupColumns, balanceGidCache);
		boolean needCached = false;
		for (int i = 0; i < rowDataArray.length; i++) {
			if (rowDataArray[i].getGroupId() == 0) {
				needCached = true;
				break;
			}
		}
		if (!needCached) return;
		//保存
		saveIntoDbAndCacheForKeysTable(context, srcTable,keysTable,groupColumns);
	}
	
	private void saveIntoDbAndCacheForKeysTable(DefaultContext context, DataTable srcTable, MetaTable keysTable, List<MetaColumn> groupColumns) throws Throwable {
		IDBManager dbManager = null;
		try {
			// A new DB manager rather than the context's own, so this method commits, rolls back
			// and closes it itself, apart from the increment inserts.
			dbManager = context.newDBManager();
			ArrayList<String> dbColumnKeyList = new ArrayList<String>(keysTable.size());
			ArrayList<MetaColumn> dbColumnList = new ArrayList<MetaColumn>(keysTable.size());
			for (MetaColumn mc : keysTable) { //keysTable列
				if (mc.isPersist()) {
					dbColumnList.add(mc);
					dbColumnKeyList.add(mc.getKey());
				}
			}    		
			String preparedStatement = DBUtil.getInsertSQL(dbManager,keysTable.getBindingDBTableName(), dbColumnKeyList);
			// Group ids already stored in the keys table for each source row; null or 0 means the
			// row's keys are not in the table yet.
			Long[] adjustGroupIds = groupKeysUtil.getGroupIdArrayFromKeysDbTable(srcTable, keysTable, groupColumns, dbManager, rowDataArray);
			Object[][] insertedGroupKeysArray = new Object[srcTable.size()][groupColumns.size()];
			Long[] insertedGroupIdsArray = new Long[srcTable.size()];

			BatchPsPara batchInsertKeysTable = new BatchPsPara(preparedStatement);
			int insertedCount = 0; //保存到数据库的数目
			Long groupId = null;
			for (int rowIndex = 0, size=srcTable.size(); rowIndex < size; rowIndex++) {			
				Long hashCode = rowDataArray[rowIndex].getHashCode();
				Long groupIdInRowData = rowDataArray[rowIndex].getGroupId();
				boolean doesHasGroupId = true; 
				if (groupIdInRowData == null || groupIdInRowData == 0) doesHasGroupId = false;
				
				// A row is inserted only when the keys table has no id for it. The id reuses the
				// cached id when there is one, else a fresh OID: cached 42 with no stored id
				// inserts OID 42, while cached 0 with no stored id inserts a new OID such as 1001.
				if (((groupId = adjustGroupIds[rowIndex]) == null || groupId == 0)) {//没有分组id
					long longForNextId = context.applyNewOID();
					PSArgs list = new PSArgs();
					if (groupIdInRowData != 0) groupId =groupIdInRowData;
					else groupId = longForNextId;
					
					// OID and HashCode take the computed id and the row hash; every other
					// persisted column takes the source value under the same key.
					for (MetaColumn columnInDb : dbColumnList) { //keysTable列,定义库表字段值
						int dbType = columnInDb.getDataType();
						switch (columnInDb.getKey()) {
						case "OID":
							list.addArg(1010, groupId); // field oid, Long类型
							break;
						case "HashCode":
							list.addArg(1010, hashCode); // field hashcode, Long类型
							break;
						default:
							Object objForDb = srcTable.getObject(rowIndex, columnInDb.getKey()); // value
							list.addArg(dbType, objForDb);
							break;
						}
					}  		
					batchInsertKeysTable.putArgs(list);
				} 
				
				// A row with cached id 0 takes either the id stored in the keys table or the new
				// OID, so every entry leaves this loop with a group id for the increment inserts.
				if (rowDataArray[rowIndex].getGroupId() == 0) {
					rowDataArray[rowIndex].setGroupId(groupId);
				}
				// Rows the cache did not know are queued for the cache, packed from index 0 by
				// insertedCount, so rows found in the keys table but absent from the cache get
				// cached too.
				if (!doesHasGroupId)
				{//需要插入缓存
					int keysTableSize = groupColumns.size();
					for (int i = 0; i < keysTableSize; i++) {
						Object objForDb = srcTable.getObject(rowIndex, groupColumns.get(i).getKey()); // value
						insertedGroupKeysArray[insertedCount][i] = objForDb;
					}
					insertedGroupIdsArray[insertedCount] = groupId;
					insertedCount++;
				} 
			}
			//插入到数据库
			dbManager.executeUpdate(batchInsertKeysTable);
			dbManager.commit();
			//插入分组字段值到缓存
			if (insertedCount > 0) {
				//按实际插入数目重新划定大小
				Object[][] _insertedGroupKeysArray = new Object[insertedCount][groupColumns.size()];
				Long[] _insertedGroupIdsArray = new Long[insertedCount];
				// The arrays were sized for every source row; copying the first insertedCount
				// entries hands the cache just the new key-to-id pairs.
				System.arraycopy(insertedGroupKeysArray, 0, _insertedGroupKeysArray, 0, insertedCount);
				System.arraycopy(insertedGroupIdsArray, 0, _insertedGroupIdsArray, 0, insertedCount);
				
				boolean result = balanceGidCache.insertGroupIds(_insertedGroupKeysArray, _insertedGroupIdsArray); 
				if (!result) {
					throw new Throwable("分组字段值及对应的分组id插入缓存失败");
				}
			}
    	} catch (Throwable e) {
    		// Rolls back on any failure and rethrows, so batchUpdateData stops before the
    		// increment inserts.
    		if (dbManager != null) dbManager.rollback();
			throw e;
		} finally {
			if (dbManager != null) dbManager.close();
		}
	}
	
	/**
	 * @param isNotNew 增量数据对象表里面,新产生的期间数据值为true
	 */
	private void saveIncrTable(DefaultContext context, DataTable srcTable, MetaTable incrTable, List<MetaColumn> groupColumns, Boolean isNotNew) throws Throwable {
		//保存增量表
		IDBManager dbManager = context.getDBManager();
		ArrayList<String> dbColumnKeyList = new ArrayList<>(incrTable.size());
		ArrayList<MetaColumn> dbColumnList = new ArrayList<>(incrTable.size());
		for (MetaColumn mc : incrTable) { //incrTable列
			if (mc.isPersist()) {
				dbColumnList.add(mc);
				dbColumnKeyList.add(mc.getKey());
			}
		}    		
		String preparedStatement = DBUtil.getInsertSQL(dbManager, incrTable.getBindingDBTableName(), dbColumnKeyList);
		//多字段批量插入
 
		BatchPsPara batchInsertIncrTable = new BatchPsPara(preparedStatement);
		// Each source row gives one increment row with its own new OID; the batch runs on the
		// context's DB manager and is not committed here.
		for (int rowIndex = 0, size=srcTable.size(); rowIndex < size; rowIndex++) {
			PSArgs list = new PSArgs();
			long longForNextId =  context.applyNewOID();
			for (MetaColumn columnInDb : dbColumnList) { //incrTable列,定义库表字段值
				int dbType = columnInDb.getDataType();
				switch (columnInDb.getKey()) {
				case "OID":    
					list.addArg(1010, longForNextId); // field oid, Long类型
					break;
				// These columns are written as null whatever the source holds.
				case "VERID":
				case "MapCount":
				case "ERPMapCount":
					list.addArg(1010, null); // 置空
					break;
				// On the first pass the id comes from rowDataArray at the same index, which needs
				// srcTable to be the table saveKeysTable processed; gap rows carry their id in
				// their own GroupId column.
				case "GroupId":
					if (isNotNew) {
						Long groupIdValue = srcTable.getLong(rowIndex, columnInDb.getKey());
						list.addArg(1010, groupIdValue); // field groupId
					} else {
						list.addArg(1010, rowDataArray[rowIndex].getGroupId()); // field groupId
					}
					break;
				default:
					Object objForDb = null; //value
					boolean shouldUseDefaultValue = false;
					String columnKey = "";
					// A column named like a balance field plus "_end", ignoring case, holds the
					// closing balance: for new rows it copies the balance field's own value, so
					// Amount 100 gives Amount_end 100; gap rows are read as they are, since
					// saveAfterPeriodsIncrData already set it.
					for (MetaColumn item : balanceFields) {
						if (columnInDb.getKey().equalsIgnoreCase(item.getKey()+"_end")) {
							shouldUseDefaultValue = true;
							columnKey = item.getKey();
							break;
						}
					}   

					if (shouldUseDefaultValue && !isNotNew) { 
					 	objForDb = srcTable.getObject(rowIndex, columnKey);
						list.addArg(dbType, objForDb);
					} else {
						objForDb = srcTable.getObject(rowIndex, columnInDb.getKey());
						list.addArg(dbType, objForDb);
					}
					break;
				}
			}  		
			batchInsertIncrTable.putArgs(list);
		}
		dbManager.executeUpdate(batchInsertIncrTable);
	}
	
	/**
	 * 向后推期间,补齐断档区间的增量数据
	 * @throws Throwable 
	 */
	private void saveAfterPeriodsIncrData(DefaultContext context, DataTable srcTable, MetaTable balanceMainTable,
			MetaTable migrationLastPointTable, MetaTable incrTable, List<MetaColumn> groupColumns, MetaColumn mcBalance) throws Throwable {
		//分期字段
		String groupIdField = mcBalance.getBindingDBColumnName();
		// Finds the last stored period for the group; the period column's DB name is both the
		// selected column and the key into the source row.
		StringBuilder sb = new StringBuilder("select "+groupIdField+" from "+migrationLastPointTable.getBindingDBTableName());
		sb.append(" where 1 = 1 ");
		List<String> whereFields = new ArrayList<>();
		//分组类型2的字段作为查询条件
		for (MetaColumn item : balanceMainTable) {
			// Each group type 2 column adds an equality condition, with its value read from the
			// source row under the DB column name.
			if (item.getGroupType() == 2) {
				sb.append(" and ");
				sb.append(item.getBindingDBColumnName() + " = ? ");
				whereFields.add(item.getBindingDBColumnName());
			}
		}
		
		int periodNum = 0; //分期数
		periodNum = mcBalance.getPeriodGranularity(); //期间粒度
		String mcImpl = "";
		mcImpl = mcBalance.getPeriodImpl(); //期间实现类
		IPeriodProcess periodProcess = null;
		// Without a configured class the default PeriodUtil computes the periods; otherwise the
		// named class is created by reflection and must implement IPeriodProcess.
		if (mcImpl == null || mcImpl.isEmpty()) {
			periodProcess = (IPeriodProcess)new PeriodUtil();
		} else {
			periodProcess = (IPeriodProcess)ReflectHelper.newInstance(context.getVE(), mcImpl);
		}
		
		DataTableMetaData metaData = new DataTableMetaData();
		// Gap rows use the increment table's DB column names with an empty-string default, so
		// columns not set below stay empty.
		for(MetaColumn metaColumn : incrTable){
			ColumnInfo columnInfo = new ColumnInfo(metaColumn.getBindingDBColumnName(), metaColumn.getDataType());
			columnInfo.setDefaultValue("");
			metaData.addColumn(columnInfo);
		}
		DataTable saveIncrTable = new DataTable(metaData);
		
		// rowIndex counts gap rows across all source rows, apart from the source index.
		int rowIndex = 0;
		for (int index = 0,size=srcTable.size(); index < size; index++) {
			List<Object> args = new ArrayList<>();
			for (String fieldKey : whereFields) {
				args.add(srcTable.getObject(index, fieldKey));
			}
			//查询最后一期
			DataTable periodsTable = context.getDBManager().execPrepareQuery(sb.toString(), args);
			// A group with no last-point row gets no gap rows.
			if (periodsTable == null || periodsTable.isEmpty()) {
				continue;
			}
			
			//从期间值判断
			List<Long> betweenDates = new ArrayList<>();
			Long oldDate = srcTable.getLong(index, groupIdField);
			Long nowDate = periodsTable.getLong(0, groupIdField);
					
			Map<String, Object> extraParas = new HashMap<String, Object>();
			//分组字段值作为额外参数
			for (MetaColumn item : groupColumns) {
				extraParas.put(item.getBindingDBColumnName(), srcTable.getObject(index, item.getBindingDBColumnName()));
			}
			// The period process fills betweenDates from the source period to the last stored one,
			// using the period granularity and the group values as extra parameters.
			periodProcess.getBetweenPeriod(context, oldDate, nowDate, periodNum, extraParas, betweenDates);
					
			if (!betweenDates.isEmpty()) {
				// The first entry is dropped as the source row's own period, already inserted; if
				// three periods come back, two gap rows are added.
				betweenDates.remove(0); //删除原始的期间
				//插入断档额
				for (Long sdf : betweenDates) {
					saveIncrTable.append();
					// The period column gets the gap period, GroupId the row's id, DataCnt and
					// HasData 1, group type 2 columns the source value, and balance columns 0.00
					// with _begin and _end both set to the source balance; other columns keep
					// their empty default.
					for (MetaColumn item : incrTable) {
						Object o = srcTable.getObject(index, item.getBindingDBColumnName());
						boolean shouldSetDefaultValue = false;
						if (item.getGroupType() == 1) {
							o = sdf;
							shouldSetDefaultValue = true;
						}
						if (item.getBindingDBColumnName().equals("GroupId")) {
							o = rowDataArray[index].getGroupId();
							shouldSetDefaultValue = true;
						}
						
						if (item.getBindingDBColumnName().equals("DataCnt") 
								|| item.getBindingDBColumnName().equals("HasData")) {
							o = 1;
							shouldSetDefaultValue = true;
						}
						if (item.getGroupType() == 2) {
							shouldSetDefaultValue = true;
						}
						if (item.getSplitType() == 0) {
							o = "0.00";
							Object oOld = srcTable.getObject(index, item.getBindingDBColumnName());
							saveIncrTable.setObject(rowIndex, item.getBindingDBColumnName()+"_begin", oOld);
							saveIncrTable.setObject(rowIndex,item.getBindingDBColumnName()+"_end", oOld);
							shouldSetDefaultValue = true;
						}
							
						if (shouldSetDefaultValue) {
							saveIncrTable.setObject(rowIndex, item.getBindingDBColumnName(), o);
						}
					}
									
					rowIndex++;
				}
			}
		}
		
		// Gap rows go through saveIncrTable with isNotNew true, so GroupId and "_end" values come
		// from this table instead of rowDataArray and the balance fields.
		if (!saveIncrTable.isEmpty()) {
			saveIncrTable(context, saveIncrTable, incrTable, groupColumns, true);
		}
	}

}
