/*
 * Rebuilds a data structure's relation table and refills it from each of its sources. reMigrate
 * drops the table, recreates it from a schema derived from the kit's relation table, then runs
 * migrateSource for every source kit in order. A second DB manager is opened here only to take a
 * system row lock keyed by the struct key, and it is closed in the finally block. The DDL and all
 * data work go through the context's default manager.
 */
package com.vellelia.yes.datastruct;

import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaColumnCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.SQLException;
import java.util.Iterator;

public class ReMigrate {
	public static void reMigrate(DefaultContext context, DataStructToolKit kit) throws Throwable {
		MetaTable table = kit.getRelationTable();
		// Nothing is done when the struct has no relation table name.
		if (table == null)
			return;

		IDBManager defaultDb = context.getDBManager();
		IDBManager dbManager = null;
		try {
			dbManager = context.newDBManager();
			dbManager.setRowLockEnsureInSYSLock("DataStructReMigration:"+kit.meta.getKey());
			try {
				// An SQLException, such as the table not existing yet, is ignored so the rebuild
				// continues; other throwables propagate.
				defaultDb.execUpdate("drop table " + table.getBindingDBTableName());
			} catch (SQLException e) {
			}

			ERPSchemaProcess process = new ERPSchemaProcess(defaultDb);
			process.tableRebuild(defaultDb, buildSchemaTable(table));

			// migrateSource commits after each source, so rows from earlier sources stay inserted
			// if a later source fails.
			for (DataStructSourceToolKit source : kit.getSources()) {
				migrateSource(context, kit, source);
			}
			defaultDb.commit();
		} finally {
			if (dbManager != null)
				dbManager.close();
		}
	}

	private static MetaSchemaTable buildSchemaTable(MetaTable table) {

		MetaSchemaTable schemaTable = new MetaSchemaTable();
		schemaTable.setKey(table.getBindingDBTableName());
		String pkColumn = table.getPrimaryKey();
		// A primary key is set only when the table defines a non-empty one.
		if (null != pkColumn && !pkColumn.isEmpty()) {
			schemaTable.setPrimaryKey(pkColumn);
		}
		schemaTable.setCaption(table.getCaption());

		MetaSchemaColumnCollection schemaColumns = schemaTable.getColumnCollection();
		MetaIndexCollection indexs = schemaTable.getIndexCollection();
		String indexPre = table.getIndexPrefix4Create();

		for (Iterator<MetaColumn> it = table.iterator(); it.hasNext();) {
			MetaColumn column = it.next();
			MetaSchemaColumn schemaColumn = new MetaSchemaColumn();
			schemaColumn.setKey(column.getBindingDBColumnName());
			schemaColumn.setCaption(column.getCaption());
			schemaColumn.setDataType(column.getDataType());
			schemaColumn.setPrecision(column.getPrecision());
			schemaColumn.setScale(column.getScale());
			schemaColumn.setLength(column.getLength());
			schemaColumn.setAutoGen(column.isAutoGen());
			schemaColumns.add(schemaColumn);
		}
		// Adds a Slock column of type 1001 to the physical schema; it does not appear in the
		// MetaTable.
		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey("Slock");
		column.setDataType(1001);
		schemaColumns.add(column);

		MetaColumn soidCol = table.getSOIDColumn();
		// The index on the SOID column plus HVER, named with the create prefix plus HIS_SOID_HVER,
		// is added only when the table has a SOID column.
		if (soidCol != null) {
			MetaIndex index = new MetaIndex();
			index.setKey(indexPre + "HIS_SOID_HVER");
			index.setColumns(soidCol.getBindingDBColumnName() + ",HVER");
			indexs.add(index);
		}

		return schemaTable;
	}

	private static void migrateSource(DefaultContext context, DataStructToolKit kit, DataStructSourceToolKit source)
			throws Throwable {
		SqlString ss = source.getSql();
		DataTable data = context.getDBManager().execPrepareQuery(ss.getSql(), ss.getParameterList());
		String insertSql = kit.getInsertRelationSql();
		// Each row of the source query becomes one batch of insert arguments. The SELECT's column
		// order matches the insert's placeholder order, and the argument count comes from the kit.
		DataTableBatchPsPara ps = new DataTableBatchPsPara(insertSql, data, kit.getInsertRelationSqlArgumentSize());
		context.getDBManager().executeUpdate(ps);
		context.getDBManager().commit();
	}
}
