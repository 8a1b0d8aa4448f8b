/*
 * Builds SQL text for creating a schema table and its indexes. createTable emits one definition
 * per column from the database manager, then a primary-key clause listing every column flagged as
 * a key. The clause's form and the table suffix depend on getDBType. createIndex builds one
 * statement for a given index against the same table.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;

/**
 * Schema计算类，用于建表和索引的生成
 */
public class SchemaCreate {
	private String tableSql = "";
	private MetaSchemaTable table = null;

	public MetaSchemaTable getTable() {
		return table;
	}

	public void setTable(MetaSchemaTable table) {
		this.table = table;
	}

	public SchemaCreate(final MetaSchemaTable table) {
		super();
		this.table = table;
	}

	public String createTable(IDBManager dbManager) throws Throwable {
		StringBuilder sb = new StringBuilder("create table ");
		sb.append(dbManager.keyWordEscape(table.getKey()));
		sb.append(" (");

		Iterator<MetaSchemaColumn> it = table.getColumnCollection().iterator();
		MetaSchemaColumn column = null;
		while (it.hasNext()) {
			column = it.next();
			sb.append(dbManager.getColumnDef(column)).append(",");
		}
		// Removes the comma after the last column definition.
		sb.deleteCharAt(sb.length() - 1);

		it = table.getColumnCollection().iterator();
		boolean needAdd = false;
		while (it.hasNext()) {
			column = it.next();
			if (column.isPK()) {
				if (!needAdd) {
					needAdd = true;
					// DB type 4: MySQL-style primary key clause
					if (dbManager.getDBType() != 4) {
						sb.append(",CONSTRAINT ");
						// The constraint is named from the table's primary key value, not from the
						// names of the key columns.
						sb.append(dbManager.keyWordEscape("PK_" + table.getPrimaryKey()));
						sb.append(" PRIMARY KEY(");
					} else {
						sb.append(", PRIMARY KEY(");
					}
				}
				// For key columns A and B this appends A, and then B, each escaped and followed by
				// a comma.
				sb.append(dbManager.keyWordEscape(column.getKey())).append(",");
			}
		}
		if (needAdd) {
			// Swaps the last comma for the closing parenthesis, so the A, B example ends with
			// PRIMARY KEY(A,B).
			sb.setCharAt(sb.length() - 1, ')');
		}
		// Closes the column list. For database type 4 the suffix that follows comes with no space,
		// giving ")ENGINE=INNODB".
		sb.append(" )");
		if (dbManager.getDBType() == 4) {
			sb.append("ENGINE=INNODB");
		}
		tableSql = sb.toString();
		return tableSql;
	}

	public String createIndex(MetaIndex index, IDBManager manager) {
		StringBuilder sb = new StringBuilder("create ");
		sb.append(index.isUnique() ? "unique index " : "index ");
		// The index name is written unescaped, while the table name and column names are passed
		// through keyWordEscape.
		sb.append(index.getKey());
		sb.append(" on ");
		sb.append(manager.keyWordEscape(table.getKey()));
		sb.append("(");

		// The column list is split on commas with no trimming, so "A,B" gives (A,B) and "A, B"
		// keeps the space before B.
		String cols[] = index.getColumns().split(",");
		for (String col : cols) {
			sb.append(manager.keyWordEscape(col)).append(",");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		return sb.toString();
	}
}
