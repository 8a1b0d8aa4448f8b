/*
 * Worker thread that rebuilds the structure of one schema table on one DSN. It scans the groups
 * that list the DSN and calls ERPSchemaProcess.tableRebuild wherever the schema table's key
 * matches, ignoring case, either a group table or a persisted sibling table in a data object that
 * uses a group table. The work is committed once. On failure it rolls back and the error is thrown
 * wrapped in a RuntimeException, and the latch is counted down in all cases.
 */
package com.vellelia.erp.mid.util;

import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.mysqls.dbstruct.DBStruct;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupTable;
import com.vellelia.yes.mid.mysqls.group.Groups;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class EnsureSingleDBStruct4TableName extends Thread {
	private String dsnName;
	private Groups groups;
	private DBStruct dbStruct;
	private CountDownLatch countDownLatch;
	private MetaSchemaTable schemaTable;

	public EnsureSingleDBStruct4TableName(String dsnName,
			MetaSchemaTable schemaTable, Groups groups,
			DBStruct dbStruct, CountDownLatch countDownLatch) {
		this.dsnName = dsnName;
		this.schemaTable= schemaTable;
		this.groups = groups;
		this.dbStruct = dbStruct;
		this.countDownLatch = countDownLatch;
	}

	@Override
	public void run() {
		IDBManager db = null;
		try {
			db = MultiDBManager.createDBManager(this.dsnName);
			Object[] formatParams = new Object[] { "重建表结构:", this.schemaTable.getKey() ,this.dsnName };
			int startAction = Performance.startAction(formatParams);
			
			boolean dataObjectFlag = false;
			// One process object is bound to the same manager that is later committed or rolled
			// back.
			ERPSchemaProcess process = new ERPSchemaProcess(db);
			Iterator<Group> iterator = groups.iterator();
			Group _group;
			
			while (iterator.hasNext()) {
				_group = iterator.next();
				
				if (!_group.containsDSNName(this.dsnName)) {
					continue;
				}
				Iterator<Map.Entry<String, GroupTable>> tIterator = _group.getDefTableNams().entrySet().iterator();
				while (tIterator.hasNext()) {
					Map.Entry<String, GroupTable> defTableName = tIterator.next();
					//1、检查表格分组对应的表
					String newTableName = defTableName.getKey();
					// The break below leaves only this group's table loop, so later groups on the
					// DSN are still scanned and a table listed in several groups is rebuilt once
					// for each.
					if (newTableName.equalsIgnoreCase(this.schemaTable.getKey())) {
						//用表格对比，来修改表结构
						process.tableRebuild(db,  this.schemaTable );
						break;
					}
					
					//2、检查表格所在数据对象的其他表
					List<MetaDataObject> dataObjects = DataObjects.getInstance().getDataObjectsByTableName(newTableName);
					if (dataObjects == null)
						continue;
					
					for (MetaDataObject dataObject : dataObjects) {
						Iterator<MetaTable> it = dataObject.getTableCollection().iterator();
						while (it.hasNext()) {
							MetaTable _table = it.next();
							if (!_table.isPersist()) {
								continue;
							}
							String tableKey = _table.getKey();
							if (tableKey.equalsIgnoreCase(newTableName)) {
								continue;
							}
							if (tableKey.equalsIgnoreCase(this.schemaTable.getKey()) ) {
								process.tableRebuild(db, this.schemaTable );
								// This break leaves only the current data object's tables; other
								// data objects and group tables are still examined.
								break;
							}
						}
					}
				}
				
				if (dataObjectFlag) {
					break;
				}
			} //end for
			
			db.commit();
			Performance.endActive(startAction, formatParams);
		} catch (Throwable e) {
			try {
				if (db != null)
					db.rollback();				
			} catch (SQLException e1) {
				// If the rollback itself fails, that error is thrown in place of the original
				// failure.
				throw new RuntimeException(e1);
			}
			// The exception escapes run and ends the thread, but the finally block still closes db
			// and counts down the latch first.
			throw new RuntimeException(e);
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			} finally {
				// Runs even when close throws, so a waiting coordinator is always released.
				countDownLatch.countDown();
			}				
		}
	}
}
