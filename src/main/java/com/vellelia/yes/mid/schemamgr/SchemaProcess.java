/*
 * Applies one table definition to the database. tableRebuild creates a missing table with all its
 * indexes, or adds to an existing table only the columns and indexes the checker reports as new.
 * tableRepartition issues partition DDL when the checker finds that partitioning is not in place.
 * DDL text comes from the registered create factory and comparisons come from the registered check
 * factory, so both must be set beforehand. A DataBaseInfo read at construction is updated after
 * each table and partition change.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;
import java.util.List;

public class SchemaProcess {

	/**
	 * This stays null with the no-argument constructor; info updates are then skipped, and
	 * checkPartition receives null.
	 */
	DataBaseInfo info = null;
	
	public SchemaProcess() {}
	
	public SchemaProcess(IDBManager dbManager) throws Throwable{
		info = new DataBaseInfo();
		dbManager.initDataBaseInfo(info);
	}
	
	/**
	 * 表不存在时创建表和索引，否则补齐新增的列和索引
	 * @param dbManager
	 * @param mst
	 * @throws Throwable
	 */
	public void tableRebuild(IDBManager dbManager,MetaSchemaTable mst) throws Throwable{
		ISchemaCreate sc = SchemaCreateFactory.getInstance().create(dbManager, mst);
		
		if(!dbManager.checkTableExist(mst.getKey())){	
			//表不存在，直接创建表，并创建相关索引
			String createDdl = sc.createTable();
			dbManager.execPrepareUpdate(createDdl);
			MetaIndexCollection indexCollection = mst.getIndexCollection();
			if(indexCollection != null){
				Iterator<MetaIndex> iterator = indexCollection.iterator();
				while(iterator.hasNext()){
					MetaIndex index = iterator.next();
					createIndex(dbManager,sc,mst.getKey(),index);
				}
			}
		} else {
			//修改表的结构
			//检查表结构
			ISchemaCheck sch = SchemaCheckFactory.getInstance().create(dbManager,  mst);
			
			List<MetaSchemaColumn> deltalist = sch.checkTable();
			// All new columns go into one ALTER statement built by the manager.
			if(deltalist.size() != 0){//新增加的列，要创建列
				dbManager.execPrepareUpdate(dbManager.getAlterTableStr(mst, deltalist));
			}
			List<MetaIndex> indexlist = sch.checkIndex();
			if(indexlist.size() != 0){//新增加的index，要创建index
				Iterator<MetaIndex> iterator = indexlist.iterator();
				while(iterator.hasNext()){
					MetaIndex index = iterator.next();					
					createIndex(dbManager,sc,mst.getKey(),index);
				}
			}
		}
		// This runs after both branches, so the cached info reflects the table as rebuilt.
		if(info != null){
			info.updateInfo(mst);
		}
 	}
	

	/*
	 * 分区重建
	 * */
	public void tableRepartition(IDBManager dbManager,MetaSchemaTable mst) throws Throwable{
		ISchemaCreate sc = SchemaCreateFactory.getInstance().create(dbManager, mst);
		
		if(!SchemaCheckFactory.getInstance().create(dbManager, mst)
									.checkPartition(info)){

			try{
				dbManager.execPrepareUpdate(sc.createPartition());	
				if(info != null){
					info.updatePartitionInfo(mst);
				}
			}catch(Throwable pe){
				throw pe;
			}
		}
	}
	
	private void createIndex(IDBManager dbManager, ISchemaCreate sc, String tableName, MetaIndex index) throws Throwable {
		//创建索引，如果创建失败，则抛错
		try {			
			dbManager.execPrepareUpdate(sc.createIndex(index));
		} catch (Throwable e) {
			// If index creation fails and an index with the same name already exists, the error
			// becomes DUPLICATE_INDEX_NAME, naming this table and the table that holds that index.
			// Otherwise the original error is rethrown.
			String existTable = dbManager.searchIndex(index.getKey());
			if (existTable != null) {
				throw new MidCoreException(MidCoreException.DUPLICATE_INDEX_NAME, MidCoreException.formatMessage(null, MidCoreException.DUPLICATE_INDEX_NAME,
						tableName, index.getKey(), existTable));
			} else {
				throw e;
			}
		}
	}
}
