/*
 * Holds the definition of a data structure: a key, caption, description and relation table name,
 * plus one collection of tables and one collection of columns. The loader creates the two
 * collections through createChildMetaObject when it meets their tags. After loading, doPostProcess
 * walks the tables and adds one generated key column per table to the column collection, keyed as
 * the table key plus "ID" and mapped to OID. It then links that column and this structure back
 * into each table. Tables can be looked up by database table name or by key, and clone builds a
 * new structure with cloned collections.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.LinkedList;

public class MetaDataStruct extends KeyPairMetaObject implements Cloneable {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataStruct";

	private String key;
	private String caption = "";
	private String description = "";
	private String relationTableName = "";

	/**
	 * Both collections stay null until createChildMetaObject or a setter assigns them, so the
	 * lookups and doPostProcess expect them to be set first.
	 */
	private MetaDataStructTableCollection tableCollection;
	private MetaDataStructColumnCollection columnCollection;

	// 指向所属工程
	MetaProject project;

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRelationTableName() {
		return (relationTableName);
	}

	/**
	 * Writes the value that getRelationTableName reads back.
	 */
	public void setDBTableName(String relationTableName) {
		this.relationTableName = relationTableName;
	}

	public MetaDataStructTableCollection getTableCollection() {
		return tableCollection;
	}

	public void setTableCollection(MetaDataStructTableCollection tableCollection) {
		this.tableCollection = tableCollection;
	}

	/**
	 * Delegates to the table collection, which compares database table names ignoring case and
	 * returns null when none matches.
	 */
	public MetaDataStructTable getTableByTableName(String tableName) {
		return tableCollection.getTableByTableName(tableName);
	}

	/**
	 * Matches, ignoring case, either a table's key or its database table name, and returns the
	 * first hit in collection order; for example "order" finds a table keyed "Order". When nothing
	 * matches it throws AssertionError instead of returning null, unlike getTableByTableName.
	 */
	public MetaDataStructTable getTableByKeyOrName(String keyOrName) {
		for (MetaDataStructTable table : tableCollection) {
			if (table.getKey().equalsIgnoreCase(keyOrName) || table.getRefTable().equalsIgnoreCase(keyOrName)) {
				return table;
			}
		}
		throw new AssertionError("表" + keyOrName + "不存在，既不是MetaDataStructTable的Key也不是数据库表名");
	}

	public MetaDataStructColumnCollection getColumnCollection() {
		return columnCollection;
	}

	public void setColumnCollection(MetaDataStructColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	// 父子关系
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Reports both collections to the meta framework as this object's children, the table
		// collection first.
		list.add(tableCollection);
		list.add(columnCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object param, int datasource) throws MetaException {
		// Each recognised tag replaces the matching field with a new empty collection and returns
		// it for the framework to fill. Any other tag returns null.
		GenericKeyCollection<? extends KeyPairMetaObject> collection = null;
		if (tagName.equals(MetaDataStructTableCollection.TAG_NAME)) {
			collection = tableCollection = new MetaDataStructTableCollection();
		} else if (tagName.equals(MetaDataStructColumnCollection.TAG_NAME)) {
			collection = columnCollection = new MetaDataStructColumnCollection();
		}
		return collection;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataStruct target = new MetaDataStruct();
		target.setKey(this.key);
		target.setCaption(this.caption);
		target.setDescription(this.description);
		target.setDBTableName(this.relationTableName);

		// Each collection is cloned through its own clone rather than shared by reference, and a
		// null collection stays null on the copy.
		target.tableCollection = this.tableCollection == null ? null : (MetaDataStructTableCollection) this.tableCollection.clone();
		target.columnCollection = this.columnCollection == null ? null : (MetaDataStructColumnCollection) this.columnCollection.clone();

		return target;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataStruct();
	}

	// 后处理，每个独立表都在数据结构字段中构造一个ID的虚拟字段
	@Override
	public void doPostProcess(int datasource, Callback<AbstractMetaObject, Boolean> handler) throws MetaException {
		// The framework's own post-processing runs first, before any generated columns are added.
		super.doPostProcess(datasource, handler);

		for (MetaDataStructTable table : this.tableCollection) {
			MetaDataStructColumn field = new MetaDataStructColumn();
			// For a table keyed "Order" the generated column key is "OrderID". It belongs to that
			// table, maps to OID and uses the table's where clause.
			String fieldKey = table.getKey() + "ID";

			field.setKey(fieldKey);
			field.setCaption(table.getCaption() + "主键"); // 表标题+主键
			field.setDataStructTableKey(table.getKey());
			field.setRefColumn("OID");
			field.setWhereClause(table.getWhereClause());
			field.setAutoGen(true);
			// A user-defined column that already uses the generated key stops post-processing with
			// AssertionError. The same happens if doPostProcess runs twice on one structure,
			// because the columns from the first run remain in the collection.
			if (this.columnCollection.containsKey(fieldKey)) {
				throw new AssertionError("数据结构" + getKey() + "的字段" + fieldKey + "和表" + table.getKey() + "的自动生成的关联字段Key重复了。");
			}
			this.columnCollection.add(field);

			// 设置表的主键字段
			table.setKeyColumn(field);

			// 关联所属数据结构
			table.dataStruct = this;
		}
	}

	@Override
	public String toString() {
		// Appends the key so that structures can be told apart in logs.
		return super.toString() + "@" + key;
	}

}
