/*
 * Creates or extends one database table to match its metadata. A table absent from the snapshot is
 * created together with all its indexes; an existing one gets only the columns and indexes that
 * SchemaCheck reports missing. Each statement is run through IDBManager, then added to the
 * caller's list, and the DataBaseInfo snapshot is updated so later checks see the change.
 */
package com.vellelia.yes.dev.runmode.maintance;

import com.vellelia.yes.mid.schemamgr.ISchemaCreate;
import com.vellelia.yes.mid.schemamgr.SchemaCreateFactory;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SchemaProcess {

	public void tableRebuild(IDBManager dbManager, MetaSchemaTable meta, DataBaseInfo dataBaseInfo,ArrayList<String> list) throws Throwable {
		// The DDL builder comes from the factory for this manager and table and serves both table
		// and index creation below.
		ISchemaCreate schemaCreate = SchemaCreateFactory.getInstance().create(dbManager, meta);
		if (!dataBaseInfo.checkTableExist(meta.getKey())) {// 若表不存在
			// 1、create table
			String s=schemaCreate.createTable();
			dbManager.execPrepareUpdate(s);
			list.add(s);
			// 2、create index
			MetaIndexCollection collection = meta.getIndexCollection();
			if (collection != null) {
				Iterator<MetaIndex> it = collection.iterator();
				while (it.hasNext()) {
					MetaIndex index = it.next();
					createIndex(dbManager, schemaCreate, meta.getKey(), index,list);
				}
			}
			// Records the new table in the snapshot; the early return skips the column and index
			// checks, which only apply to tables that already existed.
			dataBaseInfo.updateInfo(meta); // 更新信息
			return;
		}

		// 若表存在
		// 1、检查字段
		SchemaCheck schemaController = new SchemaCheck(meta);
		List<MetaSchemaColumn> columnList = schemaController.checkTable(dataBaseInfo);
		if (columnList.size() != 0) {
			// All missing columns go into one alter statement, and the snapshot is updated only
			// after that statement succeeds.
			String s=dbManager.getAlterTableStr(meta, columnList);
			dbManager.execPrepareUpdate(s);
			list.add(s);
			dataBaseInfo.updateColumnInfo(meta.getKey(), columnList);
		}
		// 2、检查索引
		List<MetaIndex> indexList = schemaController.checkIndex(dataBaseInfo);
		if (indexList.size() != 0) {
			Iterator<MetaIndex> it = indexList.iterator();
			while (it.hasNext()) {
				MetaIndex metaIndex = it.next();
				createIndex(dbManager, schemaCreate, meta.getKey(), metaIndex,list);
			}
			dataBaseInfo.updateIndexInfo(meta.getKey(), indexList);
		}
	}

	/**
	 * Runs one index statement, which reaches the list only if execution succeeds. On any failure
	 * the index name is searched across the database: if another table already owns it, a
	 * DUPLICATE_INDEX_NAME error naming this table, the index and the owning table is thrown
	 * instead; otherwise the original error is rethrown.
	 */
	private void createIndex(IDBManager dbManager, ISchemaCreate schemaCreate, String tableKey, MetaIndex index,ArrayList<String> list) throws Throwable {
		try {
			String s=schemaCreate.createIndex(index);
			dbManager.execPrepareUpdate(s);
			list.add(s);
		} catch (Throwable e) {
			String existTableKey = dbManager.searchIndex(index.getKey());
			if (existTableKey != null) {
				throw new MidCoreException(MidCoreException.DUPLICATE_INDEX_NAME, MidCoreException.formatMessage(null, MidCoreException.DUPLICATE_INDEX_NAME, new Object[] { tableKey,index.getKey(), existTableKey }));
			} else {
				throw e;
			}
		}
	}
}
