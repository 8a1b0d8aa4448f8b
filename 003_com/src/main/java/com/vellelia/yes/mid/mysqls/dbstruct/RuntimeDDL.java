/*
 * Brings database objects in line with metadata at runtime: it recreates views from generated SQL,
 * rebuilds physical tables whose schema metadata matches a table key and then creates that table's
 * registered indexes, and rebuilds a single schema table on its own connection. Every table
 * rebuild goes through SchemaProcess.instance.tableRebuild, and the DBStruct, when one is given,
 * is then told of the change through changeTableStruct. The keyViews map is shared across
 * checkViewStruct calls, so a view created once is not created again. It also classifies
 * SQLExceptions that mean a missing table, column or view, and offers helpers that build
 * MetaSchemaTable definitions in memory only.
 */
package com.vellelia.yes.mid.mysqls.dbstruct;

import com.vellelia.erp.index.ERPCreateIndex;
import com.vellelia.erp.index.TableIndex;
import com.vellelia.erp.index.TableIndexes;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.erp.mid.schema.ERPSchemaViewDependSchemaTable;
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

public class RuntimeDDL
{
	/**
	 * Runs the generated view statements in the map's insertion order on a connection opened here.
	 * A failure is rethrown as SQLException naming the view being processed.
	 */
	public static void checkViewStruct(String dsn, ERPSchemaViewDependSchemaTable view, HashMapIgnoreCase<String> keyViews, DBStruct dbStruct) throws Throwable
	{
		IDBManager dbManager = MultiDBManager.createDBManager(dsn);
		String key = "";
		String viewSqlstatment = "";
		LinkedHashMap<String, String> viewSqls = view.generateViewSqls(dbManager);
		
		try {
			Iterator<Map.Entry<String, String>> itr = viewSqls.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, String> item = itr.next();
				key = item.getKey();
				viewSqlstatment = item.getValue();
				// Names already in keyViews were created by an earlier call, so they are skipped
				// rather than dropped and rebuilt.
				if (keyViews.containsKey(key)) {
					continue;
				}
	
				// An existing table or view of that name is dropped first, so the generated
				// statement can create it afresh.
				boolean exist = dbStruct.existTableOrViewName(dsn, key);
				if(exist) {
					SqlString dropSQL = new SqlString();
					dropSQL.append("drop view ").append(key);
					String sql = dropSQL.getSql();
					dbManager.execPrepareUpdate(sql);
				}

				dbManager.execPrepareUpdate(viewSqlstatment);
				keyViews.put(key, key); // 标记此视图已经存在
	
			}

		} catch (Throwable e) {
			e.printStackTrace();
			throw new SQLException("检查视图" + key + "结构失败。DSN=" + dsn, e);
		} finally {
            // The commit runs in finally even after a failure, so statements that ran before the
            // failure are committed before the connection is closed.
            dbManager.commit();
            dbManager.close();
		}

	}

	/**
	 * The caller owns dbManager: this method commits it but never closes it. If no data object
	 * uses the key, it returns at once with no rebuild, no index creation and no commit.
	 */
	public static void checkTableStruct(IDBManager dbManager, String dsn, String key, DBStruct dbStruct) throws SQLException {
        try
        {
        	List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(key);
        	if(dataObjects == null) {
        		return;
        	}
        	
        	Iterator<MetaDataObject> iterator = dataObjects.iterator();
        	while (iterator.hasNext()) {
        		MetaDataObject dataObject = iterator.next();
        		Iterator<MetaTable> iterator0 = dataObject.getTableCollection().iterator();
    			while (iterator0.hasNext()) {
    				MetaTable table = iterator0.next();
    				// Only the first MetaTable whose key matches, ignoring case, decides the
    				// outcome. Each break ends the scan whether or not a rebuild ran.
    				if (table.getKey().equalsIgnoreCase(key)) {
    					if (!table.isPersist()) {
    						break;
    					}
    					
    					// 来源类型1、2的表不建物理表
    					if(table.getSourceType() == 1 || table.getSourceType() == 2) { 
    						break;
    					}
    					
    					checkTableStruct(dbManager, dataObject, key, dsn, dbStruct);
    					break;
    				}
    			}
    			
    			// This check is independent of the loop above, so the same data object can be
    			// rebuilt a second time here.
    			if(dataObject.getSecondaryType() == 6 && dataObject.getMigrationUpdateStrategy() == 5) {
    				List<MetaSchemaTable> tables = dataObject.getSchemeTableList();
        			Iterator<MetaSchemaTable> iterator2 = tables.iterator();
        			while (iterator2.hasNext()) {
        				MetaSchemaTable table2 = iterator2.next();
        				if (table2.getKey().equalsIgnoreCase(key)) {
        					checkTableStruct(dbManager, dataObject, key, dsn, dbStruct);
        					break;
        				}
        			}
    			}
        	}
            
            // Indexes are created only after every rebuild for the key has run, and all of them
            // share one ERPSchemaProcess.
            TableIndexes indexs = ERPCreateIndex.getTableIndexes();
            List<TableIndex> tableIndexes = indexs.getIndexesByTableName(key);
            if(tableIndexes != null) {
            	ERPSchemaProcess schemaProcess = new ERPSchemaProcess(dbManager);
                for(TableIndex index : tableIndexes) {
                	ERPCreateIndex.createIndex(dbManager, index.name, index.sql, schemaProcess, key);
                }
            }
            
            // The commit is reached only on success. On failure nothing is rolled back here; the
            // error is wrapped with the key and DSN.
            dbManager.commit();
        } catch (Throwable e) {
            e.printStackTrace();
            throw new SQLException("检查表" + key + "结构失败。DSN=" + dsn, e);
        }

	}
	
	/**
	 * Rebuilds each schema table whose key equals key or key + "_LP", ignoring case. For example,
	 * key "T" matches both "T" and "t_lp". A null schema table list means nothing is done.
	 */
	private static void checkTableStruct(IDBManager dbManager, MetaDataObject dataObject, String key, String dsn, DBStruct dbStruct) throws Throwable {			
		List<MetaSchemaTable> tables = dataObject.getSchemeTableList();
		if(tables == null) {
			return;
		}
		
		MetaSchemaTable table = null;
		Iterator<MetaSchemaTable> iterator = tables.iterator();
		while (iterator.hasNext()) {
			table = iterator.next();
			if (table.getKey().equalsIgnoreCase(key) || table.getKey().equalsIgnoreCase(key + "_LP")) {
				SchemaProcess.instance.tableRebuild(dbManager, dsn, dbStruct, table);   // 修改表结构
				// With a null dbStruct only the database is changed and no one is notified.
				if(dbStruct != null) {
					dbStruct.changeTableStruct(dsn, table.getKey());
				}
			}
		}
	}
	

	// 检查并重建指定表的结构
	public static void checkMetaSchemaTable(String dsn, MetaSchemaTable table, DBStruct dbStruct) throws SQLException {
		// Opens its own connection, then commits and closes it before notifying dbStruct.
		IDBManager dbManager = null;
		try {
			dbManager = MultiDBManager.createDBManager(dsn);
			SchemaProcess.instance.tableRebuild(dbManager, dsn, dbStruct, table);

            // If the rebuild throws, this commit never runs, and the manager is closed in the
            // catch block.
            dbManager.commit();
			dbManager.close();
			// Nulling the reference marks the connection as closed, so the catch block does not
			// close it again if changeTableStruct throws.
			dbManager = null;
			if(dbStruct != null) {
				dbStruct.changeTableStruct(dsn, table.getKey());
			}
		} catch (Throwable e) {
			// dbManager is still null when createDBManager itself failed.
			if (dbManager != null) {
				try {
					dbManager.close();
				} catch (Throwable closeError) {
					closeError.printStackTrace();
				}
			}
			throw new SQLException("建表" + table.getKey() + "失败。", e);
		}
	}
	

	
	/**
	 * Returns true for SQLState 42S02 or error codes 1146, -204, -206, -575 and 1054. Because &&
	 * binds tighter than ||, code 1146 counts even when the SQLState is null.
	 */
	public static boolean isMySqlNotExistTableOrFieldOrView(SQLException e) {
		String sqlState = e.getSQLState();
	    int errorCode = e.getErrorCode();
	    
	    // 42S02: 表或视图不存在的SQLState; 1146: Unknown Table
	    if (sqlState != null && sqlState.equals("42S02") || errorCode == 1146) {
	    	return true;
	    }

	    // 其他表、字段或视图不存在的错误码
		if(errorCode == -204
		   || errorCode == -206
		   || errorCode == -575
		   || errorCode == 1054) {   /* 1054, Unknown Column*/
			return true;
		}
		return false;
	}

	/**
	 * These helpers only build metadata objects; nothing is sent to a database.
	 */
	public static MetaSchemaTable newMetaSchemaTable(String key) {
		MetaSchemaTable table = new MetaSchemaTable();
		table.setKey(key);
		return table;
	}
	
	/**
	 * The column gets data type code 1010 and no length.
	 */
	public static MetaSchemaColumn addLongField(MetaSchemaTable table, String fieldKey) {
		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey(fieldKey);
		column.setDataType(1010);
		table.getColumnCollection().add(column);
		return column;
	}
	
	/**
	 * Same as addLongField, but with data type code 1002 and the given length.
	 */
	public static MetaSchemaColumn addStringField(MetaSchemaTable table, String fieldKey, int length) {
		MetaSchemaColumn column = new MetaSchemaColumn();
		column.setKey(fieldKey);
		column.setDataType(1002);
		column.setLength(length);
		table.getColumnCollection().add(column);
		return column;
	}
	
	/**
	 * Copies only key, caption, data type, precision, scale, length and primary-key flag from each
	 * MetaColumn, appending them in iteration order.
	 */
	public static void addMetaColumns(MetaSchemaTable table, Collection<MetaColumn> columns) {
		Iterator<MetaColumn> iterator = columns.iterator();
		while (iterator.hasNext()) {
			MetaColumn column = iterator.next();
			MetaSchemaColumn newCol = new MetaSchemaColumn();
			newCol.setKey(column.getKey());
			newCol.setCaption(column.getCaption());
			newCol.setDataType(column.getDataType());
			newCol.setPrecision(column.getPrecision());
			newCol.setScale(column.getScale());
			newCol.setLength(column.getLength());
			newCol.setPK(column.isPrimaryKey());
			table.getColumnCollection().add(newCol);
		}
	}

}
