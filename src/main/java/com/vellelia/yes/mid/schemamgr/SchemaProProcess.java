package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;

public class SchemaProProcess {
	
	/**
	 * 数据对象表做主键与分区属性处理
	 * @param _dbManager
	 * @param mst
	 */
	public static void dataObjectProProcess(IDBManager _dbManager,MetaSchemaTable mst) throws Throwable{
		MetaSchemaColumnCollection metaColumnCollection = mst.getColumnCollection();
		
		if(_dbManager.getDBType() == 6 ){
			if(mst.isMigration()){//数据迁移情况不用处理
				return;
			}else{
				boolean isPartion = false;
				MetaIndex uniqueIndex = null;
				// The first unique index is located here; SOID is added to every unique index below.
				Iterator<MetaIndex> iterator = mst.getIndexCollection().iterator();
				while(iterator.hasNext()){
					MetaIndex index = iterator.next();
					if(index.isUnique()){//跳出
						uniqueIndex = index;
						break;
					}
				}
				if(!mst.isAutoGen()){//classic table (auto-generate false)
					MetaSchemaColumn oid = metaColumnCollection.get("OID");
					MetaSchemaColumn soid = metaColumnCollection.get("SOID");
					// A table with OID as primary key plus a SOID column gets SOID as an extra key
					// and partition column.
					if((oid != null) && (oid.isPK() == true) && (soid != null)){//dtl
						soid.setPK(true);
						isPartion = true;
						soid.setPartition(true);
						mst.addPartitionColumn(soid.getKey());
						// Every unique index has to include the partition column, so SOID is
						// appended, for example "OID" becomes "OID,SOID".
						Iterator<MetaIndex> uniqueIterator = mst.getIndexCollection().iterator();
						while(uniqueIterator.hasNext()){
							MetaIndex idx = uniqueIterator.next();
							if(idx.isUnique() && !idx.getColumns().contains("SOID")){
								idx.setColumns(idx.getColumns() + "," + "SOID");
							}
						}
					}
					
				}else{//according to column "InstanceID", "SOID" or "WorkitemID"
					MetaSchemaColumn oid = mst.getColumnCollection().get("OID");
					if(oid != null){
						MetaSchemaColumn instanceID = metaColumnCollection.get("InstanceID");
						if(instanceID != null){
							oid.setPK(true);
							isPartion = true;
							oid.setPartition(true);
							mst.addPartitionColumn(oid.getKey());
						}
						MetaSchemaColumn soid = metaColumnCollection.get("SOID");
						if(soid != null){
							soid.setPK(true);
							isPartion = true;
							soid.setPartition(true);
							mst.addPartitionColumn(soid.getKey());
						}
						MetaSchemaColumn workitemID  = metaColumnCollection.get("WorkitemID");
						// When both InstanceID and WorkitemID exist, OID is passed to
						// addPartitionColumn twice.
						if(workitemID != null ){
							oid.setPK(true);
							isPartion = true;
							oid.setPartition(true);
							mst.addPartitionColumn(oid.getKey());
						}
					}
				}
				// The method is set only when some partition column was added, which is what makes
				// SchemaMaintance repartition the table.
				if(isPartion == true){
					mst.setPartitionMethod("LINEAR KEY");
				}
			}
		}
	}
	
	/**
	 * bpm 分区表 处理
	 * @param context
	 * @param data
	 */
	public static void bpmProProcess(DefaultContext context,MetaSchemaTable data){
		
	}
	
	public static void proDDLCreatTable(){
		
	}
	
}
