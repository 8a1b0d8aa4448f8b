/*
 * Generates DDL text for one schema table: a create table statement, a create index statement for
 * a given MetaIndex, and a partition statement. createTable lists each column definition supplied
 * by the manager, then appends a primary key clause over every column flagged PK. For types 4 and
 * 6 it uses a bare PRIMARY KEY clause and an engine suffix; otherwise it uses a named CONSTRAINT.
 * The create table result is also kept in tableSql, and statements are returned as strings, not
 * executed here.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;

public class SchemaCreate {
	
	private String tableSql ="";
	private MetaSchemaTable table =null;
	
	

	public MetaSchemaTable getTable() {
		return table;
	}

	public void setTable(MetaSchemaTable table) {
		this.table = table;
	}

	public SchemaCreate(MetaSchemaTable table){
		this.table =table;
	}
	
	public String createTable(IDBManager manager) throws Throwable{
		
		StringBuilder sqlBud =new StringBuilder("create table ");
		sqlBud.append(manager.keyWordEscape(table.getKey()));
		sqlBud.append(" (");
		for(Iterator<MetaSchemaColumn> iter =table.getColumnCollection().iterator();iter.hasNext();){
			MetaSchemaColumn column = iter.next();
			sqlBud.append(manager.getColumnDef(column));
			sqlBud.append(",");
		}
		// Drops the trailing comma after the last column definition before any key clause is
		// added.
		sqlBud.deleteCharAt(sqlBud.length()-1);
		boolean isExistPK =false;
		for(Iterator<MetaSchemaColumn> iter =table.getColumnCollection().iterator();iter.hasNext();){
			MetaSchemaColumn column = iter.next();
			if(column.isPK()){
				if(!isExistPK){
					isExistPK =true;
					// 4: MySQL, 6: MySQL Cluster
					if(manager.getDBType()==4 ||manager.getDBType() ==6 ){
						sqlBud.append(", PRIMARY KEY(");
					}else{
						sqlBud.append(",CONSTRAINT ");
						sqlBud.append(manager.keyWordEscape("PK_"+table.getPrimaryKey()));
						sqlBud.append(" PRIMARY KEY(");
					}
				}
				// Each PK column is followed by a comma, and the last comma is later turned into
				// the closing parenthesis; for example, PK columns A and B give PRIMARY KEY(A,B).
				sqlBud.append(manager.keyWordEscape(column.getKey())).append(",");
			}
		}
		if(isExistPK){
			sqlBud.setCharAt(sqlBud.length()-1, ')');
		}
		// Closes the column list; the engine text follows with no space, giving for example "
		// )ENGINE=INNODB" for type 4.
		sqlBud.append(" )");
		if(manager.getDBType()==4){
			sqlBud.append("ENGINE=INNODB");
		}
		else if(manager.getDBType() ==6){
			sqlBud.append("ENGINE=NDB");
		}
		tableSql =sqlBud.toString();
		return tableSql;
	}
	
	public String createIndex(MetaIndex index,IDBManager manager){
		StringBuilder sqlBud=new StringBuilder("create ");
		sqlBud.append(index.isUnique() ? "unique index " :"index ");
		sqlBud.append(index.getKey());
		sqlBud.append(" on ");
		sqlBud.append(manager.keyWordEscape(table.getKey()));
		sqlBud.append("(");
		// Index columns arrive as one comma-separated string and each name is escaped separately,
		// while the index name itself is appended unescaped.
		String[] indexColumns =index.getColumns().split(",");
		for(String column: indexColumns){
			sqlBud.append(manager.keyWordEscape(column));
			sqlBud.append(",");
		}
		sqlBud.deleteCharAt(sqlBud.length()-1);
		sqlBud.append(")");
		return sqlBud.toString();
	}
	
	public String createPartition(IDBManager manager){
		if(manager.getDBType() == 6){
			return MySqlClusterDBManager.getAlterPartitionSql(manager, table);
		}
		// Partition DDL is produced only for type 6; any other database type throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
}
