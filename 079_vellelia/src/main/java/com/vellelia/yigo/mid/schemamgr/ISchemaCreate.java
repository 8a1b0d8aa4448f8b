package com.vellelia.yigo.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.List;

/**
 * 本接口定义了对数据表创建、alter、索引创建的几个方法
 */
public interface ISchemaCreate {

	/**
	 * 创建表
	 *
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 * @param metaSchemaTable 包含创建表的详细信息，以便创建
	 */
	public void createTable(IDBManager dbm, MetaSchemaTable metaSchemaTable) throws Throwable;
	
	/**
	 * 实现类将修改数据库中的表，mods为包含要修改/创建的字段列表
	 * 
	 * @param metaSchemaTable
	 *            元数据中，配置的表信息
	 * @param mods
	 *            数据库方言修改列表
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 */
	public void alterTable(IDBManager dbm, MetaSchemaTable metaSchemaTable, List<MetaSchemaColumn> mods) throws Throwable;
	
	/**
	 * 创建索引
	 * 
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 */
	public void createIndex(IDBManager dbm, MetaSchemaTable metaSchemaTable, MetaIndex metaSchemaIndex) throws Throwable;
	
	/**
	 * 创建分区
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 */
	public void createPartition(IDBManager dbm, MetaSchemaTable metaSchemaTable) throws Throwable;

	/**
	 * 重建分区
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 */
	public void alterPartition(IDBManager dbm, MetaSchemaTable metaSchemaTable) throws Throwable;
}
