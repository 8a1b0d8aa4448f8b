package com.vellelia.yigo.mid.schemamgr;

import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.DataBaseInfo;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.List;

/**
 * 本接口定义了对数据表是否存在、是否需要修改、索引等校验方法
 */
public interface ISchemaCheck {

	/**
	 * 判断指定的表是否已经存在
	 * 
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 * @param tablename 表名。如果存在，则返回true;否则，返回false.
	 */
	public boolean checkTableExist(IDBManager dbm, String tablename) throws Throwable;

	/**
	 * 实现类将根据元数据中配置的表字段，以及数据库中已经存在的字段比对，将差异返回
	 * 
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 * @param metaSchemaTable
	 *            元数据中，配置的表字段
	 * @return 返回schema差异列表
	 */
	public List<MetaSchemaColumn> checkTable(IDBManager dbm, MetaSchemaTable metaSchemaTable) throws Throwable;

	/**
	 * 实现类将根据元数据配置的meta_index对象的条件，比对数据库中的索引对象情况。如果存在则返回有差异的索引，否则返回空
	 * 
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 * @param metaSchemaTable
	 *            元数据中，配置的索引信息
	 */
	public List<MetaIndex> checkIndex(IDBManager dbm, MetaSchemaTable metaSchemaTable) throws Throwable;

	/**
	 * 检查分区是否需要变动
	 * @param dbm 由召唤者传入的DBManager，即保证DDL语句能与上下文结合
	 */
	public boolean checkPartition(IDBManager dbm, MetaSchemaTable metaSchemaTable, DataBaseInfo info) throws Throwable;
}
