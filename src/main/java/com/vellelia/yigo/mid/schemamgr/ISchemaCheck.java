/*
 * Declares checks that compare a database with schema metadata: whether a table exists, lists of
 * columns and indexes for a MetaSchemaTable, and whether partitions match. Column, index and
 * partition checks each come in a form taking a database manager and table, and in a shorter form
 * without them.
 */
package com.vellelia.yigo.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.List;

/**
 * 检查数据库schema是否与元数据一致
 */
public interface ISchemaCheck {

	boolean checkTableExist(IDBManager arg, String table) throws Throwable;
	
	List<MetaSchemaColumn> checkTable(IDBManager dbManager, MetaSchemaTable table) throws Throwable;

	List<MetaSchemaColumn> checkTable() throws Throwable;

	List<MetaIndex> checkIndex(IDBManager dbManager, MetaSchemaTable table) throws Throwable;

	List<MetaIndex> checkIndex() throws Throwable;
	
	boolean checkPartition(IDBManager dbManager, MetaSchemaTable table, DataBaseInfo dbInfo) throws Throwable;

	boolean checkPartition(DataBaseInfo dbInfo) throws Throwable;
}
