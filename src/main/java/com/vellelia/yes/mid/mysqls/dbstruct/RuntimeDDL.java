/*
 * Brings live database tables, indexes and views into line with data-object metadata at runtime,
 * and offers helpers for building schema tables in code. SchemaProcess.instance.tableRebuild does
 * the table work, creating each schema table or adding what it lacks. DBStruct is the shared
 * per-DSN cache of known tables, views and columns, and it is told after each change. Methods that
 * take an IDBManager never close it; checkViewStruct and checkMetaSchemaTable open their own
 * connection from the DSN, commit and close it. The check methods wrap failures in an SQLException
 * that names the table or view.
 */
package com.vellelia.yes.mid.mysqls.dbstruct;

import com.vellelia.erp.index.ERPCreateIndex;
import com.vellelia.erp.index.TableIndex;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.erp.mid.schema.ERPSchemaViewDependSchemaTable;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RuntimeDDL {
	/**
	 * Rebuilds each view generated for the schema on a connection opened from the DSN. A name
	 * already in createedViews (matched ignoring case) is skipped, an existing view of that name
	 * is dropped first, and each created view is added to createedViews so callers sharing the map
	 * do not rebuild it. The commit and close in finally run whether or not a statement failed.
	 */
	public static void checkViewStruct(String dsn, ERPSchemaViewDependSchemaTable schema, HashMapIgnoreCase<String> createedViews, DBStruct dbStruct) throws Throwable {
		IDBManager dbManager = MultiDBManager.createDBManager(dsn);
		LinkedHashMap<String, String> sqls = schema.generateViewSqls(dbManager);
		
		// Declared outside the loop so the error message names the last view reached when the
		// failure happened.
		String viewName = "";
		String sql = "";
		try {
			for (Map.Entry<String, String> each : sqls.entrySet()) {
				viewName = each.getKey();
				sql = each.getValue();
				if (createedViews.containsKey(viewName)) {
					continue;
				}
				// The drop runs whenever DBStruct reports the name as an existing table or view,
				// so the create statement runs against a free name.
				if (dbStruct.existTableOrViewName(dsn, viewName)) {
					dbManager.execPrepareUpdate(new SqlString().append("drop view ").append(viewName).getSql());
				}
				dbManager.execPrepareUpdate(sql);
				createedViews.put(viewName, viewName);
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			throw new SQLException("检查视图" + viewName + "结构失败。DSN=" + dsn, e);
		} finally {
			dbManager.commit();
			dbManager.close();
		}
	}
	
	/**
	 * Runs on the caller's connection and commits it but does not close it. It returns without
	 * changes when no data object uses the table key. Otherwise it rebuilds the matching schema
	 * tables and then creates each index registered for the table in ERPCreateIndex.
	 */
	public static void checkTableStruct(IDBManager dbManager, String dsn, String tableKey, DBStruct dbStruct) throws SQLException {
		try {
			List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(tableKey);
			if (dataObjects == null) {
				return;
			}
			for (MetaDataObject dataObj : dataObjects){
				// 首先，依据业务表信息采取针对性的措施
				for (Iterator iterator = dataObj.getTableCollection().iterator(); iterator.hasNext();) {
					MetaTable table = (MetaTable) iterator.next();
					// Only the first table whose key equals tableKey, ignoring case, is
					// considered. It is rebuilt only when it is persisted and its source type is
					// neither 1 nor 2.
					if (!table.getKey().equalsIgnoreCase(tableKey)) {
						continue;
					}
					if ((table.isPersist()) && (table.getSourceType() != 1) && (table.getSourceType() != 2)) {
						rebuildMatchingTables(dbManager, dataObj, tableKey, dsn, dbStruct);
					}
					break;
				}
				
				// 接着对于分代架构采取另外一个分支,只做重建检查
				if (dataObj.getSecondaryType() == 6 && dataObj.getMigrationUpdateStrategy() == 5) {
					// For this secondary type and migration strategy the data object's schema
					// tables are searched directly, so the rebuild runs even when the
					// business-table check above skipped it.
					for (Iterator iterator = dataObj.getSchemeTableList().iterator();iterator.hasNext(); ) {
						MetaSchemaTable trans = (MetaSchemaTable)iterator.next();
						if (trans.getKey().equalsIgnoreCase(tableKey)) {
							rebuildMatchingTables(dbManager, dataObj, tableKey, dsn, dbStruct);
							break;
						}
					}
				}
			}

			// Indexes come from the ERPCreateIndex registry; a null list means none are registered
			// for this key.
			List<TableIndex> indexes = ERPCreateIndex.getTableIndexes().getIndexesByTableName(tableKey);
			if (indexes != null) {
				ERPSchemaProcess erpProcess = new ERPSchemaProcess(dbManager);
				for (TableIndex index : indexes) {
					ERPCreateIndex.createIndex(dbManager, erpProcess, index);
				}
			}
			dbManager.commit();
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			throw new SQLException("检查表" + tableKey + "结构失败。DSN=" + dsn, e);
		}
	}

	/**
	 * Rebuilds each schema table of the data object whose key equals tableKey or tableKey plus
	 * "_LP", ignoring case. For tableKey "ORDER", both ORDER and order_lp match. A null schema
	 * list means there is nothing to rebuild. When a DBStruct is given, it is told after each
	 * rebuild that the table's structure changed.
	 */
	private static void rebuildMatchingTables(IDBManager dbManager, MetaDataObject dataObj, String tableKey, String dsn, DBStruct dbStruct) throws Throwable {
		List<MetaSchemaTable> metaSchemaTableCollection = dataObj.getSchemeTableList();

		if (metaSchemaTableCollection == null) {
			return;
		}

		// 如果部署的几个表都匹配，则都要检查
		for (Iterator<MetaSchemaTable> iter = metaSchemaTableCollection.iterator(); iter.hasNext();) {
			MetaSchemaTable transferTable = iter.next();

			if (transferTable.getKey().equalsIgnoreCase(tableKey) || transferTable.getKey().equalsIgnoreCase(tableKey + "_LP")) {
				SchemaProcess.instance.tableRebuild(dbManager, dsn, dbStruct, transferTable);
				if (dbStruct != null) {
					dbStruct.changeTableStruct(dsn, transferTable.getKey());
				}
			}
		}
	}

	/**
	 * Rebuilds every schema table of the data object, not just one key. For secondary type 6 with
	 * migration strategy 5 it then registers the migration last-point table in DBStruct,
	 * regenerates the dependent views with a fresh createdViews map, and registers those view
	 * names. That branch dereferences dbStruct, so it must not be null there.
	 */
	public static void updateTableStruct(IDBManager dbManager, MetaDataObject dataObj, String dsn, DBStruct dbStruct) throws Throwable {
		List<MetaSchemaTable> metaSchemaTableCollection = dataObj.getSchemeTableList();

		if (metaSchemaTableCollection == null) {
			return;
		}

		for (Iterator<MetaSchemaTable> iter = metaSchemaTableCollection.iterator(); iter.hasNext();) {
			MetaSchemaTable transferTable = iter.next();

			SchemaProcess.instance.tableRebuild(dbManager, dsn, dbStruct, transferTable);
		}
		
		if (dataObj.getSecondaryType() == 6 && dataObj.getMigrationUpdateStrategy() == 5) {
			MetaTable lastPointTable = dataObj.getMigrationLastPointTable();
			if (lastPointTable != null) {
				dbStruct.ensureTableName(dbManager, dsn, lastPointTable.getKey());
			}
			ERPSchemaViewDependSchemaTable schema = new ERPSchemaViewDependSchemaTable(dataObj);
			HashMapIgnoreCase<String> createedViews = new HashMapIgnoreCase<String>();
			RuntimeDDL.checkViewStruct(dsn, schema, createedViews, dbStruct);
			dbStruct.ensureViewName(dsn, schema);
		}
	}
	
	/**
	 * Creates or updates one schema table on its own connection and commits before closing.
	 * DBStruct is updated only after the rebuild succeeds and the connection is closed. Any
	 * failure, including one from the rebuild, comes back as an SQLException naming the table.
	 */
	public static void checkMetaSchemaTable(String dsn, MetaSchemaTable metaSchemaTable, DBStruct dbStruct) throws SQLException {
		try {
			IDBManager dbManager = MultiDBManager.createDBManager(dsn);
			try {
				SchemaProcess.instance.tableRebuild(dbManager, dsn, dbStruct, metaSchemaTable);
				dbManager.commit();
			} finally {
				dbManager.close();
			}
			if (dbStruct != null) {
				dbStruct.changeTableStruct(dsn, metaSchemaTable.getKey());
			}
		} catch (Throwable e) {
			throw new SQLException("建表" + metaSchemaTable.getKey() + "失败。", e);
		}
	}

	/**
	 * Returns true for SQLSTATE 42S02 or any of the vendor error codes 1146, -204, -206, -575 and
	 * 1054, and false otherwise. A null SQLSTATE falls through to the code checks.
	 */
	public static boolean isMySqlNotExistTableOrFieldOrView(SQLException ex) {
		String e1 = ex.getSQLState();
		int e2 = ex.getErrorCode();
		if ((e1 != null && e1.equals("42S02")) || e2 == 1146) {
			return true;
		} else if (e2 == -204 || e2 == -206 || e2 == -575 || e2 == 1054) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds an empty schema table for use with the add helpers below and checkMetaSchemaTable.
	 */
	public static MetaSchemaTable newMetaSchemaTable(String key) {
		MetaSchemaTable metaSchemaTable = new MetaSchemaTable();
		metaSchemaTable.setKey(key);
		return metaSchemaTable;
	}
	
	/**
	 * Appends a column with data type code 1010 and no length, and returns it so the caller can
	 * set further properties.
	 */
	public static MetaSchemaColumn addLongField(MetaSchemaTable metaSchemaTable, String key) {
		MetaSchemaColumn metaSchemaColumn = new MetaSchemaColumn();
		metaSchemaColumn.setKey(key);
		metaSchemaColumn.setDataType(1010);
		metaSchemaTable.getColumnCollection().add(metaSchemaColumn);
		return metaSchemaColumn;
	}
	
	/**
	 * Works like addLongField but uses data type code 1002 and stores the given length.
	 */
	public static MetaSchemaColumn addStringField(MetaSchemaTable metaSchemaTable, String key, int length) {
		MetaSchemaColumn metaSchemaColumn = new MetaSchemaColumn();
		metaSchemaColumn.setKey(key);
		metaSchemaColumn.setDataType(1002);
		metaSchemaColumn.setLength(length);
		metaSchemaTable.getColumnCollection().add(metaSchemaColumn);
		return metaSchemaColumn;
	}
	
	/**
	 * Copies key, caption, type, precision, scale, length and primary-key flag from each metadata
	 * column into a new schema column, appended in the collection's iteration order.
	 */
	public static void addMetaColumns(MetaSchemaTable metaSchemaTable, Collection<MetaColumn> columns) {
		for (MetaColumn column : columns) {
			MetaSchemaColumn metaSchemaColumn = new MetaSchemaColumn();
			metaSchemaColumn.setKey(column.getKey());
			metaSchemaColumn.setCaption(column.getCaption());
			metaSchemaColumn.setDataType(column.getDataType());
			metaSchemaColumn.setPrecision(column.getPrecision());
			metaSchemaColumn.setScale(column.getScale());
			metaSchemaColumn.setLength(column.getLength());
			metaSchemaColumn.setPK(column.isPrimaryKey());
			metaSchemaTable.getColumnCollection().add(metaSchemaColumn);
		}
	}
}
