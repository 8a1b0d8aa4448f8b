/*
 * Compares one metadata table against the live database through a database manager and reports
 * what is missing. The column and index checks fetch the existing names for the table. They return
 * the metadata entries whose upper-cased key is absent, so an empty list means nothing needs
 * adding. The partition check applies only to database type 6, MySQL Cluster. For any other type
 * it returns true, meaning no update SQL is needed.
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

public class SchemaCheck implements ISchemaCheck {
	
	private IDBManager DBManager;
	private MetaSchemaTable table;
	
	public SchemaCheck(IDBManager sqlCt, MetaSchemaTable table){
		this.DBManager = sqlCt;
		this.table = table;		
	}
	
	public List<MetaSchemaColumn> checkTable() throws Throwable{
		HashSet<String> columnKeys = DBManager.getTableColumnSet(this.table.getKey());
		Iterator<MetaSchemaColumn> ite = this.table.getColumnCollection().iterator();
		List<MetaSchemaColumn> ret = new ArrayList<MetaSchemaColumn>();
		while(ite.hasNext()){
			MetaSchemaColumn col = ite.next();
			// Matching relies on the manager's set holding upper-case names: a column keyed
			// "billNo" counts as present only if "BILLNO" is in the set.
			if(!columnKeys.contains(col.getKey().toUpperCase())){
				ret.add(col);
			}
		}
		
		return ret;
	}

	public List<MetaIndex> checkIndex() throws Throwable{
		HashSet<String> indexSet = DBManager.getIndexSet(this.table.getKey());
		Iterator<MetaIndex> indexC = this.table.getIndexCollection().iterator();
		List<MetaIndex> tempIndexs = new ArrayList<MetaIndex>();
		while(indexC.hasNext()){
			MetaIndex index = indexC.next();
			// Uses the same upper-case rule as the column check, applied to index names.
			if(!indexSet.contains(index.getKey().toUpperCase())){
				tempIndexs.add(index);
			}
		}
		return tempIndexs;
	}

	@Override
	public boolean checkPartition(DataBaseInfo dbInfo) throws Throwable {
		// With no database info, partition info is read from the manager itself.
		if (dbInfo == null) {
			return checkPartition(DBManager);
		}

		if (DBManager.getDBType() != 6) {// 非mysql cluster数据库返回true (True means don't need
										// to generate update sql. )

			return true;
		}

		PartitionInfo info = dbInfo.getPartitionInfo(table.getKey());
		// Partitions match only when the method and the column set are both equal. A differing
		// method returns false without comparing columns.
		if (table.getPartitionMethod().equals(info.getPartitionMethod())) {
			return info.isPartitionColumnEqual(table.getPartitionColumnSet());
		} else {
			return false;
		}
	}
	
	private boolean checkPartition(IDBManager sqlCt) throws Throwable {
		if (sqlCt.getDBType() != 6) {// 非mysql cluster数据库返回true (True means don't need
									// to generate update sql. )

			return true;
		}

		// Reached only for type 6, where the manager is read as a MySqlClusterDBManager to get its
		// partition info.
		PartitionInfo info = ((MySqlClusterDBManager) sqlCt).getPartitionInfo(table.getKey());
		if (table.getPartitionMethod().equals(info.getPartitionMethod())) {
			return info.isPartitionColumnEqual(table.getPartitionColumnSet());
		} else {
			return false;
		}
	}
	
}
