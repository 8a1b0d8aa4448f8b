/*
 * Declares how schema metadata is applied to a database: creating a table or only producing its
 * create SQL, altering a table with a list of columns, creating indexes and partitions, and
 * altering partitions. Each call takes the database manager to run against.
 */
package com.vellelia.yigo.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.List;

/**
 * 用元数据Schema在数据库创建索引和表
 */
public interface ISchemaCreate {

	void createTable( IDBManager db, MetaSchemaTable table) throws Throwable;

	String createTableSql(IDBManager db, MetaSchemaTable table) throws Throwable;

	void alterTable(IDBManager db, MetaSchemaTable table, List<MetaSchemaColumn> childList) throws Throwable;

	void createIndex(IDBManager db, MetaSchemaTable table, MetaIndex index) throws Throwable;
	
	void createPartition(IDBManager db, MetaSchemaTable table) throws Throwable;
	
	void alterPartition(IDBManager db, MetaSchemaTable table) throws Throwable;

}
