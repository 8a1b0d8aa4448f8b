/*
 * Builds and runs DDL through an IDBManager: create table, create index, alter table and partition
 * changes. Table SQL is assembled in one buffer. It holds the column definitions with generated
 * DEFAULT/NOT NULL clauses, then a primary key clause listing every PK column, then an engine
 * suffix for types 4 and 6. When index creation fails and the index name already exists on some
 * table, the failure becomes a descriptive MidCoreException. Partition creation and alteration
 * share one path, which only database type 6 accepts.
 */
package com.vellelia.yes.mid.schemamgr;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.connection.dbmanager.MySqlClusterDBManager;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schemamgr.ISchemaCreate;

import java.util.List;

public class SchemaCreate implements ISchemaCreate {

	public SchemaCreate() {}

	public void createTable(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
		dbManager.execPrepareUpdate(this.createTableSql(dbManager, schemaTable));
	}
	
	public String createTableSql(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable{
		StringBuilder buffer = new StringBuilder();
		buffer.append("create table ").append(dbManager.keyWordEscape(schemaTable.getKey()));
		buffer.append(" (");
		for (MetaSchemaColumn column : schemaTable.getColumnCollection()) {
			buffer.append(dbManager.getColumnDef(column));
			// Tables whose key starts with QRTZ_ or YBS_ keep the bare column definition, with no
			// default or NOT NULL clause.
			if (schemaTable.getKey().startsWith("QRTZ_") || schemaTable.getKey().startsWith("YBS_")) {
				buffer.append(",");
				continue;
			}
			// default

			int dataType = column.getDataType();
			String defaultVal = column.getDefaultValue();
			// Data types 1002 and 1012 get a quoted default, which is two spaces when the
			// configured value is blank. Types 1001, 1005, 1006, 1007 and 1010 get an unquoted
			// default, which is 0 when blank. Any other type gets no clause.
			if (dataType == 1002 || dataType == 1012) {
				if (StringUtil.isBlankOrNull(defaultVal)) {
					buffer.append(" DEFAULT '").append("  ").append("' NOT NULL");
				}
				else {
					buffer.append(" DEFAULT '")
							.append(TypeConvertor.toDataType(dataType, defaultVal) + "'").append(" NOT NULL");
				}
			}
			else if(dataType==1001||dataType==1005||dataType==1006
					||dataType==1007||dataType==1010){
					if (StringUtil.isBlankOrNull(defaultVal)) {
						buffer.append(" DEFAULT 0 NOT NULL");
					} else {
						buffer.append(" DEFAULT ").append(TypeConvertor.toDataType(dataType, defaultVal)).append(" NOT NULL");
					}
			}
			buffer.append(",");
		}
		// Drops the comma after the last column, because the PK clause adds its own leading
		// separator.
		buffer.deleteCharAt(buffer.length() - 1);

		boolean first = true;
		for (MetaSchemaColumn column : schemaTable.getColumnCollection()) {
			if (column.isPK()) {
				if (first) {
					first = false;
					// Types 4 and 6 use an unnamed PRIMARY KEY clause. Other types name the
					// constraint PK_ plus the table's primary key value.
					if(dbManager.getDBType() == 4 || dbManager.getDBType() == 6){
						buffer.append(", PRIMARY KEY(");
					}else{
						buffer.append(",");
						buffer.append("CONSTRAINT ");
						buffer.append(dbManager.keyWordEscape("PK_" + schemaTable.getPrimaryKey()));
						buffer.append(" PRIMARY KEY(");
					}
				}
				buffer.append(dbManager.keyWordEscape(column.getKey())).append(",");
			}
		}

		if (!first) {
			// Replaces the trailing comma after the last PK column with the closing parenthesis.
			// For example, PK columns A and B give ", PRIMARY KEY(A,B)" followed by " )". With no
			// PK columns, no clause is added.
			buffer.setCharAt(buffer.length() - 1, ')');
		}
		buffer.append(" )");
		if (dbManager.getDBType() == 4) {
			buffer.append("ENGINE=INNODB");
			buffer.append(" ROW_FORMAT=Dynamic ");
		}
		else if (dbManager.getDBType() == 6) {
			buffer.append("ENGINE=NDB");
		}
		return buffer.toString();
	}

	public void createIndex(IDBManager dbManager, MetaSchemaTable schemaTable, MetaIndex index) throws Throwable {
		StringBuilder buffer = new StringBuilder();
		buffer.append("create ");
		buffer.append(index.isUnique() ? "unique index " : "index ");
		buffer.append(index.getKey());
		buffer.append(" on ");
		buffer.append(dbManager.keyWordEscape(schemaTable.getKey()));
		buffer.append("(");
		String[] columns = index.getColumns().split(",");
		for (String column : columns) {
			buffer.append(dbManager.keyWordEscape(column)).append(",");
		}
		buffer.deleteCharAt(buffer.length() - 1);
		buffer.append(")");
		
		String sql = buffer.toString();
		try {
			dbManager.execPrepareUpdate(sql);
		}catch (Throwable e) {
			// If the index name is found on a table, the error becomes code 19 naming this table,
			// the index and that table. Otherwise the original failure propagates.
			String tabel = dbManager.searchIndex(index.getKey());
			if(tabel!=null){
				String info = schemaTable.getKey();
				throw new MidCoreException(19, MidCoreException.formatMessage(null, 19, info, index.getKey(), tabel));
			}else{
				throw e;
			}
		}
		
	}

	@Override
	public void createPartition(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
		int dbType = dbManager.getDBType();
		if (dbType == 6) {
			String sql = MySqlClusterDBManager.getAlterPartitionSql(dbManager, schemaTable);
			dbManager.execPrepareUpdate(sql);
		}
		else {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public void alterTable(IDBManager dbManager, MetaSchemaTable schemaTable, List<MetaSchemaColumn> list) throws Throwable {
		String sql = dbManager.getAlterTableStr(schemaTable, list);
		dbManager.execPrepareUpdate(sql);
	}

	@Override
	public void alterPartition(IDBManager dbManager, MetaSchemaTable schemaTable) throws Throwable {
		createPartition(dbManager, schemaTable);
	}
}
