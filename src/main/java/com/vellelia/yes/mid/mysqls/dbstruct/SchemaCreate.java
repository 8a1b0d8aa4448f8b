/*
 * Builds DDL text for one schema table: a CREATE TABLE with column definitions and an optional
 * primary-key clause, a CREATE INDEX per metadata index, and a partition statement for one
 * database type. The IDBManager passed in supplies dialect details such as identifier escaping and
 * column definitions. The methods only assemble strings and execute nothing.
 */
package com.vellelia.yes.mid.mysqls.dbstruct;

import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.util.DBManagerUtil;

import java.util.Iterator;

public class SchemaCreate {
	private String createSql = "";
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
	 * Example with columns ID (PK) and NAME on a MySQL-like database: the first loop gives "create
	 * table T (defID,defNAME", the key loop adds ", PRIMARY KEY(ID,", and the last comma becomes
	 * ")". The result is "... PRIMARY KEY(ID) )" plus an engine suffix for type 4 or 6, with names
	 * escaped. Other databases get a named constraint built from the table's primary-key property.
	 * The SQL is also stored in createSql.
	 */
	@SuppressWarnings("unchecked")
	public String createTable(IDBManager manager) throws Throwable {
		boolean hasPrimaryKey = false;
		Iterator iter;
		StringBuilder funcs = new StringBuilder("create table ");
		funcs.append(manager.keyWordEscape(this.table.getKey()));
		funcs.append(" (");

		for (iter = this.table.getColumnCollection().iterator(); iter
				.hasNext();) {
			MetaSchemaColumn column = (MetaSchemaColumn) iter.next();

			String define = manager.getColumnDef(column);

			funcs.append(define).append(",");
		}

		// Removes the comma left after the last column definition.
		funcs.deleteCharAt(funcs.length() - 1);

		for (iter = this.table.getColumnCollection().iterator(); iter.hasNext();) {
			MetaSchemaColumn column = (MetaSchemaColumn) iter.next();

			if (column.isPK()) {
				if (!hasPrimaryKey) {
					hasPrimaryKey = true;
					if (!DBManagerUtil.isMySQLLikeDatabase(manager.getDBType())) {
						funcs.append(",CONSTRAINT ");
						funcs.append(manager
								.keyWordEscape("PK_"
										+ this.table.getPrimaryKey()));
						funcs.append(" PRIMARY KEY(");
					}
					else {
						funcs.append(", PRIMARY KEY(");
					}
				}
				funcs.append(manager.keyWordEscape(column.getKey())).append(",");
			}
		}

		if (hasPrimaryKey) {
			// Replaces the comma after the last key column with the parenthesis that closes the
			// key list.
			funcs.setCharAt(funcs.length() - 1, ')');
		}
		funcs.append(" )");
		if (manager.getDBType() == 4) {
			funcs.append("ENGINE=INNODB");
		} else if (manager.getDBType() == 6) {
			funcs.append("ENGINE=NDB");
		}
		this.createSql = funcs.toString();

		return this.createSql;
	}

	/**
	 * Splits the column list on commas without trimming and escapes each part separately; the
	 * index name is not escaped. Columns "A,B" on table T give "create index IX on T(A,B)" with
	 * the table and column names escaped.
	 */
	public String createIndex(MetaIndex ix, IDBManager manager) {
		StringBuilder sbIndex = new StringBuilder("create ");
		sbIndex.append(ix.isUnique() ? "unique index " : "index ");
		
		sbIndex.append(ix.getKey());
		sbIndex.append(" on ");
		sbIndex.append(manager.keyWordEscape(this.table.getKey()));
		sbIndex.append("(");
		for (String col: ix.getColumns().split(",")) {
			sbIndex.append(manager.keyWordEscape(col));
			sbIndex.append(",");
		}
		sbIndex.deleteCharAt(sbIndex.length()-1);
		sbIndex.append(")");
		return sbIndex.toString();
	}

	/**
	 * Only database type 6 has a partition statement, built by MySqlClusterDBManager; any other
	 * type throws UnsupportedOperationException.
	 */
	public String createPartition(IDBManager manager) {
		if (manager.getDBType() == 6) {
			return MySqlClusterDBManager.getAlterPartitionSql(manager, this.table);
		} else {
			throw new UnsupportedOperationException();
		}
	}
}
