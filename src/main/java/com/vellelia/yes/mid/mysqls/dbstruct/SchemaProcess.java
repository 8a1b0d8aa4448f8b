/*
 * Makes a database table match its schema metadata through one shared instance. When DBStruct
 * knows the table exists, it runs ALTER for the columns SchemaCheck finds missing and CREATE INDEX
 * for missing indexes. Otherwise it creates the table from SchemaCreate's statement, followed by
 * all its indexes. Afterwards DBStruct marks the table as existing and reloads its cached
 * structure only if a statement ran. Statements use the caller's connection, and committing is
 * left to the caller.
 */
package com.vellelia.yes.mid.mysqls.dbstruct;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.Iterator;
import java.util.List;

public class SchemaProcess {
	private SchemaProcess() {
	}

	public static final SchemaProcess instance = new SchemaProcess();

	/**
	 * With a null dbStruct the table is always treated as absent and created, and no cache is
	 * updated.
	 */
	@SuppressWarnings("unchecked")
	public void tableRebuild(IDBManager manager, String dsn, DBStruct dbStruct, MetaSchemaTable schema) throws Throwable {
		boolean returnNewState = false;// 是否返回最新的状态,默认不返回
		SchemaCreate create = new SchemaCreate(schema);
		if ((dbStruct != null) && (dbStruct.existTableName(dsn, schema.getKey()))) {
			SchemaCheck check = new SchemaCheck(schema); //只有存在的表才需要检查和返回最新的状态
			List newlyColumns = check.checkTable(dsn, dbStruct);
			if (newlyColumns.size() != 0) {
				manager.execPrepareUpdate(manager.getAlterTableStr(schema, newlyColumns));
				returnNewState = true;
			}

			List newIndexes = check.checkIndex(dsn, dbStruct);
			if (newIndexes.size() != 0) {
				for (Iterator i = newIndexes.iterator(); i.hasNext();) {
					createIndexOrFail(manager, dsn, create, schema.getKey(), (MetaIndex) i.next());
				}
				returnNewState = true;
			}
		} else {
			// 先是生成建表语句
			manager.execPrepareUpdate(create.createTable(manager));
			returnNewState = true;
			MetaIndexCollection indexes = schema.getIndexCollection();
			if (indexes != null) {
				for (Iterator i = indexes.iterator(); i.hasNext();) {
					MetaIndex ix = (MetaIndex) i.next();
					createIndexOrFail(manager, dsn, create, schema.getKey(), ix);
				}
			}
		}
		if (dbStruct != null) {
			// 仅把表的状态设置为存在
			dbStruct.changeTableStruct(dsn, schema.getKey());
			// 有变更时,需要更新一下单个表的元数据
			if (returnNewState) {
				dbStruct.reloadTableStruct(dsn, schema.getKey());
			}
		}
	}
	
	/**
	 * Runs one CREATE INDEX. On failure it asks the manager whether the index name is already in
	 * use. If a column name comes back, it throws a duplicate-index-name MidCoreException naming
	 * the table, index and column; otherwise it rethrows the original error unchanged.
	 */
	private void createIndexOrFail(IDBManager manager, String dsn, SchemaCreate create, String schemaKey, MetaIndex ix) throws Throwable {
		try {
			manager.execPrepareUpdate(create.createIndex(ix, manager));
		} catch (Throwable e) {
			String colname = manager.searchIndex(ix.getKey());
			if (colname != null) {
				// 如果预先检查到了冲突的字段则提示不能创建
				throw new MidCoreException(MidCoreException.DUPLICATE_INDEX_NAME, MidCoreException.formatMessage(null, MidCoreException.DUPLICATE_INDEX_NAME, new Object[] { schemaKey, ix.getKey(), colname }));
			} else {
				throw e;
			}
		}
	}
}
