/*
 * Brings the database schema in line with the provider's table definitions. Each table first gets
 * its key and partition attributes adjusted, and is then created or altered. Tables left with a
 * non-empty partition method are repartitioned only after every table has been rebuilt. One
 * SchemaProcess, and so one DataBaseInfo read from the database, serves the whole run.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yes.mid.schemamgr.SchemaProProcess;
import com.vellelia.yes.mid.schemamgr.SchemaProcess;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SchemaMaintance {

	private ISchemaProvider provider = null;
	
	
	public SchemaMaintance(ISchemaProvider _provider) {
		provider = _provider;
	}
	
	
	public void maintance(IDBManager dbManager) throws Throwable {
		List<MetaSchemaTable> table = provider.getAllTable();
		if(table == null) return;
		Iterator<MetaSchemaTable> iterator = table.iterator();
		HashMap<String, MetaSchemaTable> repartitionTableMap = new HashMap<String, MetaSchemaTable>();
		
		SchemaProcess sp = new SchemaProcess(dbManager);
		
		while(iterator.hasNext()){
			MetaSchemaTable schemataTable = iterator.next();	
			//进行属性处理
			SchemaProProcess.dataObjectProProcess(dbManager, schemataTable);
			//创建或修改表结构及索引
			sp.tableRebuild(dbManager, schemataTable);
			//添加分区表列表信息
			if (schemataTable.getPartitionMethod() != null && !"".equals(schemataTable.getPartitionMethod())){
				// The map is keyed by table key, so a repeated key keeps only the last table, and
				// HashMap iteration leaves the repartition order unspecified.
				repartitionTableMap.put(schemataTable.getKey(), schemataTable);
			}
		}

		//进行分区重建
		Iterator<MetaSchemaTable> iteratorRepartition = repartitionTableMap.values().iterator();
		while(iteratorRepartition.hasNext()){
			MetaSchemaTable repartitionTable = iteratorRepartition.next();
			sp.tableRepartition(dbManager, repartitionTable);	
		}
	}
	
}
