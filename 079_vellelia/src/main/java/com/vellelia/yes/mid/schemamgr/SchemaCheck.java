/*
 * Compares one schema table definition against what a live database reports, returning what is
 * absent or whether the partitioning matches. checkTable and checkIndex fetch the database's
 * column or index name set for the table key. They then collect each defined column or index whose
 * uppercased key is not in that set, so an empty list means all are present. The checkPartition
 * overloads inspect partitioning only on database type 6 and return true for every other type.
 * They compare the partition method first, then the partition column sets, reading partition info
 * either from a supplied DataBaseInfo or from the manager itself.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.connection.PartitionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SchemaCheck {
	
	private MetaSchemaTable table;
	
	public SchemaCheck(MetaSchemaTable table){
		this.table =table;
	}
	
	public List<MetaSchemaColumn> checkTable(IDBManager m) throws Throwable{
		HashSet<String> columnSet =m.getTableColumnSet(table.getKey());
		Iterator<MetaSchemaColumn> columnIter =table.getColumnCollection().iterator();
		List<MetaSchemaColumn> noExistColumn =new ArrayList<MetaSchemaColumn>();
		while(columnIter.hasNext()){
			MetaSchemaColumn column =columnIter.next();
			// The lookup uses the uppercased key, so a column defined as Name matches only if the
			// set contains NAME; checkIndex does the same for index keys.
			if(!columnSet.contains(column.getKey().toUpperCase())){
				noExistColumn.add(column);
			}
		}
		
		return noExistColumn;
	}
	
	public List<MetaIndex> checkIndex(IDBManager m) throws Throwable{
		HashSet<String> indexSet =m.getIndexSet(table.getKey());
		Iterator<MetaIndex> indexIter =table.getIndexCollection().iterator();
		List<MetaIndex> noExistIndex =new ArrayList<MetaIndex>();
		while(indexIter.hasNext()){
			MetaIndex index =indexIter.next();
			if(!indexSet.contains(index.getKey().toUpperCase())){
				noExistIndex.add(index);
			}
		}
		
		return noExistIndex;
	}
	
	
	public boolean checkPartition(IDBManager dbManager,DataBaseInfo dbInfo)throws Throwable{
		if(dbInfo==null){
			// With no DataBaseInfo, this falls back to the overload that asks the manager for the
			// partition info.
			return checkPartition(dbManager);
		}
		
		// 6: MySQL Cluster
		if(dbManager.getDBType() !=6)
			return true;
		
		PartitionInfo partitionInfo =dbInfo.getPartitionInfo(table.getKey());
		if(!table.getPartitionMethod().equals(partitionInfo.getPartitionMethod()))
			return false;
		//如果partition column 集合不同则返回false，否则返回true;
		return partitionInfo.isPartitionColumnEqual(table.getPartitionColumnSet());
	}
	
	
	public boolean checkPartition(IDBManager dbManager)throws Throwable{
		// 6: MySQL Cluster
		if(dbManager.getDBType() !=6)
			return true;
		// The cast requires type 6 managers to be MySqlClusterDBManager instances; any other
		// manager reporting type 6 would throw ClassCastException here.
		MySqlClusterDBManager mysqlManager =(MySqlClusterDBManager)dbManager;
		PartitionInfo partitionInfo =mysqlManager.getPartitionInfo(table.getKey());
		if(!table.getPartitionMethod().equals(partitionInfo.getPartitionMethod()))
			return false;
		//如果partition column 集合不同则返回false，否则返回true;
		return partitionInfo.isPartitionColumnEqual(table.getPartitionColumnSet());
	}
}
