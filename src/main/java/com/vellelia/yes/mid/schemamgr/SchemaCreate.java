/*
 * Generates DDL text for one metadata table: a create-table statement with columns and primary
 * key, a create-index statement per index, and a partition alteration. Names pass through the
 * manager's keyword escaping, except the index name. Types 4 and 6 get an inline PRIMARY KEY and
 * an ENGINE suffix; other types get a named constraint. createTable also keeps the last generated
 * statement in tableSql.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;

public class SchemaCreate implements ISchemaCreate {

	private String tableSql = "";
	private MetaSchemaTable table = null;
	private IDBManager DBManager = null;

	public MetaSchemaTable getTable() {
		return table;
	}

	public void setTable(MetaSchemaTable table) {
		this.table = table;
	}

	public SchemaCreate(IDBManager sqlCt, MetaSchemaTable table) {
		this.DBManager = sqlCt;
		this.table = table;
	}

	public String createTable() throws Throwable {
		boolean hasPk = false;
		StringBuilder buffer = new StringBuilder("create table ");
		buffer.append(DBManager.keyWordEscape(table.getKey()));
		buffer.append(" (");
		for (Iterator<MetaSchemaColumn> itColumns = table.getColumnCollection().iterator(); itColumns.hasNext();) {
			MetaSchemaColumn col = itColumns.next();
			buffer.append(DBManager.getColumnDef(col)).append(",");
		}
		// Drops the comma after the last column definition.
		buffer.deleteCharAt(buffer.length() - 1);
		// The second pass appends the key columns in column order. The constraint header is
		// written once, at the first key column.
		for (Iterator<MetaSchemaColumn> itColumns = table.getColumnCollection().iterator(); itColumns.hasNext();) {
			MetaSchemaColumn c = itColumns.next();
			MetaSchemaColumn col = c;
			if (col.isPK()) {
				if (hasPk == false) {
					hasPk = true;
					// 4: MySQL InnoDB, 6: MySQL Cluster
					if (DBManager.getDBType() == 4
							|| DBManager.getDBType() == 6) {
						buffer.append(", PRIMARY KEY(");
					} else {
						buffer.append(",CONSTRAINT ");
						// The constraint is named "PK_" plus the table's primary key value,
						// escaped as one identifier.
						buffer.append(DBManager.keyWordEscape("PK_" + table.getPrimaryKey()));
						buffer.append(" PRIMARY KEY(");
					}
				}

				buffer.append(DBManager.keyWordEscape(col.getKey())).append(",");
			}
		}
		if (hasPk) {
			// Turns the comma after the last key column into the closing parenthesis. On type 4
			// with key columns A and B, and names unchanged by escaping, the tail reads ", PRIMARY
			// KEY(A,B) )ENGINE=INNODB".
			buffer.setCharAt(buffer.length() - 1, ')');
		}
		buffer.append(" )");

		if (DBManager.getDBType() == 4) {
			buffer.append("ENGINE=INNODB");
		} else if (DBManager.getDBType() == 6) {
			buffer.append("ENGINE=NDB");
		}
		tableSql = buffer.toString();
		return tableSql;
	}

	public String createIndex(MetaIndex index) {
		StringBuilder indexsql = new StringBuilder("create ");
		indexsql.append(index.isUnique() ? "unique index " : "index ");
		// The index name is appended without escaping.
		indexsql.append(index.getKey());
		indexsql.append(" on ");
		indexsql.append(DBManager.keyWordEscape(table.getKey()));
		indexsql.append("(");
		// The column list is split on commas with no trimming, and each piece is escaped as it
		// stands: "A,B" yields "(A,B)" with escaping applied.
		String columns[] = index.getColumns().split(",");
		for (int j = 0, n2 = columns.length; j < n2; j++) {
			indexsql.append(DBManager.keyWordEscape(columns[j]));
			indexsql.append(",");
		}
		indexsql.deleteCharAt(indexsql.length() - 1);
		indexsql.append(")");
		return indexsql.toString();
	}

	@Override
	public String createPartition() {
		// 6: MySQL Cluster
		if (DBManager.getDBType() == 6) {
			return MySqlClusterDBManager.getAlterPartitionSql(DBManager, table);
		} else {
			// Partition SQL exists only for type 6; any other type throws.
			throw new UnsupportedOperationException();
		}
	}
}
