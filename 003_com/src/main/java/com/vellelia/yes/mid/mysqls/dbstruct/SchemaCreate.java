/*
 * Builds DDL text for one MetaSchemaTable, set in the constructor or setter: a create table
 * statement with column definitions and a primary key clause, a create index statement, and
 * partition SQL. It only returns strings and never executes them.
 */
package com.vellelia.yes.mid.mysqls.dbstruct;

import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;

public class SchemaCreate {
	
	/**
	 * Holds the last createTable result; no other code here reads it.
	 */
	private String tableSql = "";

	
	private MetaSchemaTable table = null;
	
	public MetaSchemaTable getTable() {
		return table;
	}

	public void setTable(MetaSchemaTable table) {
		this.table = table;
	}

	public SchemaCreate(MetaSchemaTable table) {
		this.table = table;
	}		
	
	/**
	 * For PK column A and column B on a MySQL-like database, the result is "create table esc(T)
	 * (defA,defB, PRIMARY KEY(esc(A)) )".
	 */
	public String createTable(IDBManager DBManager) throws Throwable {
		StringBuilder sb = new StringBuilder( );
		sb.append("create table ");
		sb.append(DBManager.keyWordEscape(table.getKey()) );
		sb.append(" (");

		for (MetaSchemaColumn column : table.getColumnCollection()) {
			sb.append( DBManager.getColumnDef(column)).append( ",");
		}
		sb.deleteCharAt(sb.length() - 1);
		
		boolean hasPK = false;
		for (MetaSchemaColumn column : table.getColumnCollection()) {
			if(column.isPK()) {
				if(!hasPK) {
					hasPK=true;
					// Non-MySQL-like databases get a named constraint, PK_ plus
					// table.getPrimaryKey(); MySQL-like databases get an unnamed clause.
					if(!DBManagerUtil.isMySQLLikeDatabase(DBManager.getDBType())) {
						sb.append( ",CONSTRAINT ");
						sb.append(DBManager.keyWordEscape("PK_" + table.getPrimaryKey()) );
						sb.append(" PRIMARY KEY(");
					} else {
						sb.append(  ", PRIMARY KEY(");
					}
				}
				sb.append(DBManager.keyWordEscape(column.getKey()) ).append( ",");	
			}
		}
		if(hasPK) {
			// Turns the trailing comma of the key list into the closing parenthesis.
			sb.setCharAt(sb.length()-1, ')');
		}
		
		sb.append( " )");
		// No space is inserted, giving " )ENGINE=INNODB" for type 4 and " )ENGINE=NDB" for type 6;
		// other types get no engine clause.
		if(DBManager.getDBType()==4) {
			sb.append("ENGINE=INNODB");
		} else if (DBManager.getDBType() == 6) {
			sb.append("ENGINE=NDB");
		}
		
		tableSql = sb.toString();
		return tableSql;
	}
	
	/**
	 * The index name is not escaped, while the table and columns are. Columns are split on commas
	 * without trimming, so "A, B" yields "A" and " B".
	 */
	public String createIndex(MetaIndex index, IDBManager DBManager) {
		StringBuilder sb = new StringBuilder("create ");
		sb.append(index.isUnique().booleanValue() ? "unique index " : "index ");
		sb.append(index.getKey());
		sb.append(" on ");
		sb.append(DBManager.keyWordEscape(table.getKey()) );
		sb.append("(");
		String[] cols = index.getColumns().split(",");
		for(String col: cols) {
			sb.append(DBManager.keyWordEscape(col)	);
			sb.append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		return sb.toString();
	}

	public String createPartition(IDBManager DBManager){
		// Only database type 6 is handled; any other type throws UnsupportedOperationException.
		if(DBManager.getDBType() == 6){
			return MySqlClusterDBManager.getAlterPartitionSql(DBManager, table);
		}else{
			throw new UnsupportedOperationException();
		}

	}

}
