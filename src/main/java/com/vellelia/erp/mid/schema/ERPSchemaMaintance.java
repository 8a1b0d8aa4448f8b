/*
 * Brings the database schema in line with the metadata for ERP data migration. First, the group
 * columns of each grouped main table are copied into its increment and newest tables, and those
 * schema tables replace their entries in the table list. Each table is then either rebuilt or, if
 * it is a migration main table, extended with columns. Partitioned tables are repartitioned after
 * that. Finally, each migration data object without an extend value gets its indexes checked and
 * its views rebuilt when needed. The static schemaProcess built by maintance is shared with later
 * steps and read by outside callers, and database type 14 gets an explicit commit after each DDL
 * statement.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.erp.index.ERPCreateIndex;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.materializedquery.InitMaterializedQuery;
import com.vellelia.yes.mid.materializedquery.MaterializedQueryStruct;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.GroupTable;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.schema.ISchemaProvider;
import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.ISchemaCreate;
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
		
	/** 重建视图前，原表改名时使用的老表后缀 */
	private final String TABLE_SUFFIX = "_old";	
	
	/** 索引名前缀 */
	private static final String CONST_I = "I_";			
	
	/** 增量表联合索引名后缀 */
	private static final String	CONST_UNION = "_UNION";	
	
	/** 最新表和最后点表上分组加期间唯一索引名后缀 */
	private static final String	CONST_GroupAndPeriod = "_GP";
	
	/** keys表HashCode索引名后缀 */
	private static final String	CONST_HASHCODE = "_HASHCODE";
	
	/** 删除视图的SQL前缀 */
	private final String SQL_CONST_DROP_VIEW = "drop view ";	
	
	/** 系统Provider */
	private ISchemaProvider provider = null;	
	
	/** ERPSchemaProcess对象 */
	public static ERPSchemaProcess schemaProcess = null;

	/**
	 * Returns null until maintance or setSchemaProcess has run; otherwise returns the most
	 * recently assigned instance.
	 */
	public static ERPSchemaProcess getSchemaProcess() {
		return schemaProcess;
	}

	public static void setSchemaProcess(ERPSchemaProcess schemaProcess) {
		ERPSchemaMaintance.schemaProcess = schemaProcess;
	}

	/**
	 * The provider is the only source of schema tables, migration data objects and migration main
	 * table names for maintance.
	 */
	public ERPSchemaMaintance(ISchemaProvider provider) {
		this.provider = provider;
	}
	
	/**
	 * ERP数据迁移的差异构建，基本可以看成是ERP的mainteance方法。
	 * @param dbManager 数据库层访问对象。
	 * @throws Throwable
	 */
	public void maintance(IDBManager dbManager) throws Throwable {
		//所有的数据表
		List<MetaSchemaTable> allTable = provider.getAllTable();
		// When a materialized query is loaded, its schema table is appended so it is rebuilt with
		// the others.
		if (InitMaterializedQuery.mq != null) {
			MaterializedQueryStruct mqStruct = MaterializedQueryStruct.getStruct(InitMaterializedQuery.mq);
			MetaSchemaTable schemaTable = mqStruct.getSchemaTable();
			allTable.add(schemaTable);
		}
		
		if(allTable == null || allTable.size() == 0) {
			return;
		}
		
		// Group columns are merged in before the rebuild loop, so the increment and newest tables
		// are rebuilt with those columns already present.
		List<MetaDataObject> allKeysMigrationDataObject = provider.getAllKeysMigrationDataObject();
		//在开启ERP数据迁移的MetaDataObject中为增量表和最新表补充分组字段，并替换allTable中对应的MetaSchemaTable
		getMDGroupColumnKeys(allTable, allKeysMigrationDataObject);
		
		List<MetaSchemaTable> addFiledsList = new ArrayList<MetaSchemaTable>();
		List<String> KeysMigrationMainTableNameList = provider.getKeysMigrationMainTableNameList();
		
		Iterator<MetaSchemaTable> iterator = allTable.iterator();
		Map<String, MetaSchemaTable> map = new HashMap<String, MetaSchemaTable>();
		// A new process is created on each run and stored in the static field, replacing any
		// earlier one.
		schemaProcess = new ERPSchemaProcess(dbManager);
		// Used as a case-insensitive set of keys whose structure changed; the values are always
		// null. The view step later checks dependencies against it.
		HashMapIgnoreCase<String> changedMetaSchemaTables = new HashMapIgnoreCase<String>();
		while(iterator.hasNext()){
			MetaSchemaTable schemaTable = iterator.next();
			SchemaProProcess.dataObjectProProcess(dbManager, schemaTable);
			String schemaTableKey = schemaTable.getKey();
			// List.contains compares with String.equals, so the match against the main table name
			// list is case-sensitive.
			boolean isKeysMigrationMainTable = CollectionUtils.isNotEmpty(KeysMigrationMainTableNameList) && KeysMigrationMainTableNameList.contains(schemaTableKey);
			
			if(!isKeysMigrationMainTable){//不是迁移主表，按普通逻辑重建
				if(schemaProcess.tableRebuild(dbManager, schemaTable)){//表结构变化成功的，记录一下
					changedMetaSchemaTables.put(schemaTableKey, null);
				}
				
				String partitionMethod = schemaTable.getPartitionMethod();
				// Only tables with a non-empty partition method are collected. Keying by table key
				// keeps one entry per key, the last one seen.
				if(partitionMethod != null && !"".equals(partitionMethod)) {
					map.put(schemaTable.getKey(), schemaTable);
				}
			} else {//迁移主表，稍后补充字段
				addFiledsList.add(schemaTable);
			}
		}
		
		//分区表单独处理
		Iterator<MetaSchemaTable> it = map.values().iterator();
		// Repartitioning runs only after every non-main table has been rebuilt.
		while(it.hasNext()){
			MetaSchemaTable argSchemaTable = it.next();
				schemaProcess.tableRepartition(dbManager, argSchemaTable);
		}
        
        if(CollectionUtils.isNotEmpty(addFiledsList)){
        	for (MetaSchemaTable table : addFiledsList) {
        		// A true result from adding columns marks the main table as changed, which makes
        		// the views that depend on it rebuild below.
        		if(schemaProcess.addColumnIntoKeysMigrationTable(dbManager, table)){
        			changedMetaSchemaTables.put(table.getKey(), null);
        		}
        	}
        }
        
        List<MetaDataObject> allKeysMigrationDataObjet = provider.getAllKeysMigrationDataObject();
        if(CollectionUtils.isNotEmpty(allKeysMigrationDataObjet)){
        	for (MetaDataObject dataObject : allKeysMigrationDataObjet) {
        		// Data objects with any extend value are skipped completely: no indexes are
        		// created and no views are touched.
        		if(StringUtils.isNotEmpty(dataObject.getExtend())){
        			continue;
        		}
        		MetaTable mainMetaTable = dataObject.getMainTable();
        		
        		//生成union表索引
        		generateUnionIndex(dbManager, dataObject, schemaProcess);
        		
        		ERPSchemaViewDependSchemaTable views = new ERPSchemaViewDependSchemaTable(dataObject);
        		
        		List<String> viewNames = views.getViewNames();
        		DataBaseInfo info=schemaProcess.getInfo();
        		
				// Views are rebuilt if any table they depend on changed in this run. Otherwise
				// they are rebuilt if a merge-to-source map key is set. Failing both, they are
				// rebuilt only if at least one view is missing, and all of the object's views are
				// rebuilt together.
				if (views.isDepend(changedMetaSchemaTables)) {// 依赖的表，如果已被修改那么，重建此视图
					rebuildView(dbManager, mainMetaTable, views, viewNames, info);
				} else {
					if (StringUtils.isNotEmpty(dataObject.getMergeToSourceMapKey())) {
						rebuildView(dbManager, mainMetaTable, views, viewNames, info);
					} else {
						boolean needGenView = false;
						for (String viewName : viewNames) {
							if (!info.checkViewExist(viewName)) {// 此视图不存在就生成此视图
								needGenView = true;
								break;
							}
						}

						if (needGenView) {
							rebuildView(dbManager, mainMetaTable, views, viewNames, info);
						}
					}
				}
        	}
        }
    }

	//把主表的分组字段加入到增量表和最新表中，并用修改后的MetaSchemaTable替换allTable中的同名表
	private void getMDGroupColumnKeys(List<MetaSchemaTable> allTable, List<MetaDataObject> allKeysMigrationDataObject) throws Throwable {
		// A null list leaves allTable untouched; an empty list adds nothing and replaces nothing.
		if(allKeysMigrationDataObject == null) return;
		List<MetaSchemaTable> schemaTables = new ArrayList<MetaSchemaTable>();

        for (MetaDataObject dataObject : allKeysMigrationDataObject) {
            String mainTableKey = dataObject.getMainTableKey();
            TableGroupProps groupProps = TableGroupProps.getInstance();
            //只有配置了分组的主表才补充字段
            TableGroupProp tableGroupProp = groupProps.getTableGroupProp(mainTableKey);
            // Main tables without a group configuration get no extra columns.
            if (tableGroupProp == null) {
                continue;
            }
            
            MetaTable mainTable = dataObject.getMainTable();
            
            String groupKey = tableGroupProp.getGroup().getKey();
            GroupConfig groupConfig = GroupConfig.instance;
            Group group = groupConfig.getGroups().getGroup(groupKey);
            GroupTable groupTable = group.getGroupTable(mainTableKey);
            String[] groupColumnNames = groupTable.getGroupColumnNames();
            
            Map<String, MetaSchemaTable> schemaTableMap = dataObject.getSchemaTableMap(false);
            MetaTable erpMigrationIncrTable = dataObject.getErpMigrationIncrTable();
            MetaTable erpMigrationNewTable = dataObject.getErpMigrationNewTable();
            
            for (int i = 0; i < groupColumnNames.length; i++) {
                String columnName = groupColumnNames[i];
                if (columnName == null) {
                    continue;
                }
                
                // A column is added only when it is absent from both tables. If it exists in just
                // one of them, neither table is changed.
                if(!erpMigrationIncrTable.containsKey(columnName) && !erpMigrationNewTable.containsKey(columnName)){//增量表和最新表都没有该字段时才添加
                	MetaSchemaColumn schemaColumn = new MetaSchemaColumn();
                    // The schema column takes the main column's bound DB column name as its key.
                    // Its type, size, key flags and default are copied from the main column.
                    schemaColumn.setKey(mainTable.get(columnName).getBindingDBColumnName());
                    schemaColumn.setCaption(mainTable.get(columnName).getCaption());
                    schemaColumn.setDataType(mainTable.get(columnName).getDataType());
                    schemaColumn.setPrecision(mainTable.get(columnName).getPrecision());
                    schemaColumn.setScale(mainTable.get(columnName).getScale());
                    schemaColumn.setLength(mainTable.get(columnName).getLength());                	
                    schemaColumn.setPK(mainTable.get(columnName).isPrimaryKey());
                    schemaColumn.setAutoGen(mainTable.get(columnName).isAutoGen());
                    schemaColumn.setDefaultValue(mainTable.get(columnName).getDefaultValue());
                    // Each meta table gets its own clone of the main column, and the newest table
                    // gets a clone of the schema column, so no column object is shared between
                    // tables.
                    erpMigrationIncrTable.add((MetaColumn)mainTable.get(columnName).clone());
                    
                    MetaSchemaTable metaIncrSchemaTable = schemaTableMap.get(erpMigrationIncrTable.getKey());
                    metaIncrSchemaTable.getColumnCollection().add(schemaColumn);
                    // The same schema table is added once per added column, so the list can hold
                    // duplicates.
                    schemaTables.add(metaIncrSchemaTable);
                    
                    erpMigrationNewTable.add((MetaColumn)mainTable.get(columnName).clone());
                    
                    MetaSchemaTable metaNewSchemaTable = schemaTableMap.get(erpMigrationNewTable.getKey());
                    metaNewSchemaTable.getColumnCollection().add((MetaSchemaColumn)schemaColumn.clone());
                    schemaTables.add(metaNewSchemaTable);
                }
            }
        }
        
        // Each entry of allTable is replaced by the first pending table with the same key,
        // ignoring case, and that match is removed. For example, adding columns A and B gives
        // [incr, new, incr, new]. Replacing incr leaves [new, incr, new], and replacing new leaves
        // [incr, new]. The leftover copies are the same objects, so nothing is lost.
        for(int j=0;j<allTable.size();j++){
        	MetaSchemaTable dest = allTable.get(j);
        	if(schemaTables.size() == 0) break;
        	int i = 0;
        	boolean modify = false;
        	for(; i<schemaTables.size();i++){
        		MetaSchemaTable src = schemaTables.get(i);
        		if(dest.getKey().equalsIgnoreCase(src.getKey())){
        			allTable.set(j, src);
        			modify = true;
        			break;
        		}
        	}
        	
        	if(modify)schemaTables.remove(i);
        }
	}
	
	
	/*
	 * 为增量表、最新表、keys表和最后点表生成所需的索引。
	 */
	public static void generateUnionIndex(IDBManager dbManager, MetaDataObject dataObject, ERPSchemaProcess schemaProcess) throws Throwable {
		MetaTable mainMetaTable = dataObject.getMainTable();
		MetaTable keysMetaTable = dataObject.getErpMigrationKeysTable();
		MetaTable incrMetaTable = dataObject.getErpMigrationIncrTable();
		MetaTable newMetaTable = dataObject.getErpMigrationNewTable();
		MetaTable lpMetaTable = dataObject.getMigrationLastPointTable();
		
		// Holds GroupId plus the first main-table column with group type 1. A period column P
		// gives "GroupId,P"; with no such column it is just "GroupId".
		StringBuilder indexColumns = new StringBuilder(); 
		indexColumns.append("GroupId");
		String periodFieldName = "";
		Iterator<MetaColumn> iterator = mainMetaTable.iterator();
		while(iterator.hasNext()){
			MetaColumn mc = iterator.next();
			if(mc.getGroupType() == 1){
				indexColumns.append(",").append(mc.getBindingDBColumnName());
				periodFieldName = mc.getBindingDBColumnName();
				break;//只取第一个期间字段
			}
		}
		
		String incrTableName = incrMetaTable.getBindingDBTableName();
		// The increment table gets a non-unique index named I_ + table name + _UNION, created only
		// if an index with that name does not already exist.
		String indexName = StringUtil.strcat(CONST_I, incrTableName, CONST_UNION);
		boolean createIndex = !ERPCreateIndex.checkIndexExist(schemaProcess, incrTableName, indexName);
		if(createIndex){
			MetaIndex originIndex = new MetaIndex();
			originIndex.setKey(indexName);
			originIndex.setUnique(false);
			originIndex.setColumns(indexColumns.toString());
			MetaSchemaTable schemaTable = new MetaSchemaTable();
			schemaTable.setKey(incrTableName);
			
			ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
	        schemaCreate.createIndex(dbManager, schemaTable, originIndex);
	        if(dbManager.getDBType() == 14) {//此类数据库需要显式提交
	        	dbManager.commit();
	        }
		}

		String newTableName = newMetaTable.getBindingDBTableName();
		// The newest table gets a unique index on the same columns. This relies on the newest
		// table holding at most one row per group and period.
		indexName = StringUtil.strcat(CONST_I, newTableName, CONST_GroupAndPeriod);
		createIndex = !ERPCreateIndex.checkIndexExist(schemaProcess, newTableName, indexName);
		if(createIndex){
			MetaIndex originIndex = new MetaIndex();
			originIndex.setKey(indexName);
			originIndex.setUnique(true);
			originIndex.setColumns(indexColumns.toString());
			MetaSchemaTable schemaTable = new MetaSchemaTable();
			schemaTable.setKey(newTableName);
			
			ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
	        schemaCreate.createIndex(dbManager, schemaTable, originIndex);
	        if(dbManager.getDBType() == 14) {//此类数据库需要显式提交
	        	dbManager.commit();
	        }
		}
        
        // The name comes from the keys table's own index prefix rather than I_. The HashCode index
        // never sets the unique flag.
        indexName = StringUtil.strcat(keysMetaTable.getIndexPrefix4Create(), CONST_HASHCODE);
        String hashCodeTableName = keysMetaTable.getBindingDBTableName();
        //keys表的HashCode索引
        boolean containIndex = ERPCreateIndex.checkIndexExist(schemaProcess, hashCodeTableName, indexName);
        if(!containIndex){
        	MetaIndex originIndex = new MetaIndex();
			originIndex.setKey(indexName);
			originIndex.setColumns("HashCode");
			MetaSchemaTable schemaTable = new MetaSchemaTable();
			schemaTable.setKey(hashCodeTableName);
			
			ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
	        schemaCreate.createIndex(dbManager, schemaTable, originIndex);
	        if(dbManager.getDBType() == 14) {//此类数据库需要显式提交
	        	dbManager.commit();
	        }
        }
        
        //最后点表按分组字段加期间字段建唯一索引
        if(lpMetaTable != null){
        	indexColumns = new StringBuilder(); 
            // Each lp column with group type 2 is appended with a trailing comma.
            for (MetaColumn mc : lpMetaTable) {
    			if (mc.getGroupType() == 2) {
    				indexColumns.append(mc.getBindingDBColumnName()).append(",");
    			}
    		}
            // If the last point table has no group-type-2 columns, the method returns and no index
            // is made for it.
            if(indexColumns.length() <= 0) return;
            
            String lpTableName = lpMetaTable.getBindingDBTableName();
            indexName = StringUtil.strcat(CONST_I, lpTableName, CONST_GroupAndPeriod);
    		containIndex = ERPCreateIndex.checkIndexExist(schemaProcess, lpTableName, indexName);
    		if(!containIndex){
    			// The trailing comma is either cut off or followed by the period column. Group
    			// columns G1 and G2 with period P give "G1,G2,P"; without a period they give
    			// "G1,G2".
    			if (periodFieldName.isEmpty()) {
    				indexColumns.setLength(indexColumns.length() - 1);
    			} else {
    				indexColumns.append(periodFieldName);
    			}
        		MetaIndex originIndex = new MetaIndex();
    			originIndex.setUnique(true);
    			originIndex.setKey(indexName);
    			originIndex.setColumns(indexColumns.toString());
    			MetaSchemaTable schemaTable = new MetaSchemaTable();
    			schemaTable.setKey(lpTableName);
    			
    			ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create();
    	        schemaCreate.createIndex(dbManager, schemaTable, originIndex);
    	        if(dbManager.getDBType() == 14) {//此类数据库需要显式提交
    	        	dbManager.commit();
    	        }
    		}
        }
	}

	/**
	 * The order is: drop existing views, rename the main table aside, then run the generated
	 * CREATE statements in map order. The view SQL is generated only after the rename.
	 */
	private void rebuildView(IDBManager dbManager, MetaTable mainMetaTable, ERPSchemaViewDependSchemaTable views, List<String> viewNames, DataBaseInfo info) throws Throwable{
		for (String viewName : viewNames) {
			if (info.checkViewExist(viewName)) {// 视图已存在则先删除
				String dropSql = new SqlString().append(SQL_CONST_DROP_VIEW).append(viewName).getSql();
				// Type 14 adds CASCADE so the drop also removes objects that depend on the view.
				if(dbManager.getDBType()==14){
					dropSql=new SqlString().append(SQL_CONST_DROP_VIEW).append(viewName).append(" CASCADE").getSql();
				}
				dbManager.execPrepareUpdate(dropSql);//删除无用视图
				if(dbManager.getDBType() == 14){
					dbManager.commit();
		        }
			}
		}
		
		changeTableName(dbManager, mainMetaTable.getBindingDBTableName());
		
		LinkedHashMap<String, String> createViewSqls = views.generateViewSqls(dbManager);
		// LinkedHashMap keeps insertion order, so the statements run in the order generateViewSqls
		// produced them.
		if(!createViewSqls.isEmpty()){
			for (Map.Entry<String, String> entrySet : createViewSqls.entrySet()) {
				String viewSql = entrySet.getValue();
				dbManager.execPrepareUpdate(viewSql);
				if(dbManager.getDBType() == 14) {//此类数据库需要显式提交
		        	dbManager.commit();
		        }
			}
		}
    }

	/**
	 * The formKey argument is the main table's bound DB table name. If that table does not exist,
	 * nothing is renamed.
	 */
	private void changeTableName(IDBManager dbManager, String formKey) throws Throwable {
		if(dbManager.checkTableExist(formKey)){
			String oldTableName = new StringBuilder(formKey).append(TABLE_SUFFIX).toString();
			// An existing <name>_old is first moved to <name>_old plus the current millisecond
			// count, for example ORDERS_old to ORDERS_old123456, so the next rename does not
			// collide with it.
			if(dbManager.checkTableExist(oldTableName))
				renameTable(dbManager, oldTableName, new StringBuilder(oldTableName).append(System.currentTimeMillis()).toString());
			renameTable(dbManager, formKey, oldTableName);
		}
	}

	private void renameTable(IDBManager dbManager, String fromTable, String toTable) throws Throwable {
		SqlString sql = new SqlString();
		// Type 1 uses the sp_rename procedure and type 4 uses RENAME TABLE. Types 2, 8, 14 and any
		// other type use ALTER TABLE ... RENAME TO.
		switch(dbManager.getDBType()) {
			case 1:
			{
				sql.append("exec sp_rename ", fromTable, ",", toTable);
				break;
			}	
			case 2:
			case 8:
			case 14:
			default:
			{
				sql.append("alter table ", fromTable, " rename to ", toTable);
				break; 
			}	
			case 4:
			{
				sql.append("rename table ", fromTable, " to ", toTable);
				break; 
			}	
		}
		dbManager.execPrepareUpdate(sql.getSql());
		if(dbManager.getDBType() == 14) {//此类数据库需要显式提交
        	dbManager.commit();
        }
	}
}
