/*
 * Describes a target database table and decides, through compare, whether the table described by
 * another instance must be altered. compare checks columns first, each against the column with the
 * same key in the old table, then primary key and partitioning, and last the indexes, returning on
 * the first difference. Indexes are reduced to key:columns:unique strings so they compare as sets.
 * clone gives the copy its own partition set and cloned column and index collections, the index
 * collection only when it is non-null.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;

/**
 * A database table as the schema maintenance builds it from a data object table: name (key),
 * columns, primary key, indexes and partitioning.
 */
public class MetaSchemaTable extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SchemaTable";

	private String key = "";
	private String caption = "";
	/**
	 * compare uses Objects.equals on the raw string, so "A,B" against "A, B" counts as a change.
	 */
	private String primaryKey = null;
	private MetaSchemaColumnCollection columnCollection = new MetaSchemaColumnCollection();
	private MetaIndexCollection indexCollection = new MetaIndexCollection();
	private String partitionMethod = null;
	/**
	 * Insertion order is kept for callers, but Set.equals in compare ignores order, so {A,B}
	 * equals {B,A}.
	 */
	private Set<String> partitionColumnSet = new LinkedHashSet<String>();
	private boolean migration = false;
	private boolean autoGen = false;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/** The primary key columns, comma separated; null when the table has none declared. */
	public String getPrimaryKey() {
		return this.primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public MetaSchemaColumnCollection getColumnCollection() {
		return this.columnCollection;
	}

	public void setColumnCollection(MetaSchemaColumnCollection columnCollection) {
		this.columnCollection = columnCollection;
	}

	public MetaIndexCollection getIndexCollection() {
		return this.indexCollection;
	}

	public void setIndexCollection(MetaIndexCollection indexCollection) {
		this.indexCollection = indexCollection;
	}

	public String getPartitionMethod() {
		return this.partitionMethod;
	}

	public void setPartitionMethod(String partitionMethod) {
		this.partitionMethod = partitionMethod;
	}

	public Set<String> getPartitionColumnSet() {
		return this.partitionColumnSet;
	}

	public void addPartitionColumn(String column) {
		this.partitionColumnSet.add(column);
	}

	public boolean isMigration() {
		return this.migration;
	}

	public void setMigration(boolean migration) {
		this.migration = migration;
	}

	@Override
	public boolean isAutoGen() {
		return this.autoGen;
	}

	public void setAutoGen(boolean autoGen) {
		this.autoGen = autoGen;
	}

	/**
	 * True when the database table must change to become this one: a column added or changed, or
	 * another primary key, indexes or partitioning. Columns only in old are kept, so they do not
	 * count.
	 */
	public boolean compare(MetaSchemaTable old) {
		// Only this table's columns are checked; a null lookup in old counts as an added column
		// and returns true at once.
		for (MetaSchemaColumn column : this.columnCollection) {
			MetaSchemaColumn oldColumn = old.columnCollection.get(column.getKey());
			if (oldColumn == null || column.compare(oldColumn)) {
				return true;
			}
		}
		if (!Objects.equals(this.primaryKey, old.primaryKey) || !Objects.equals(this.partitionMethod, old.partitionMethod)
				|| !this.partitionColumnSet.equals(old.partitionColumnSet)) {
			return true;
		}
		// Example: IX1 on "A,B" unique and IX2 on "C" give {"IX1:A,B:true", "IX2:C:false"}; the
		// same two listed in the other order still compare equal, but dropping the unique flag on
		// IX1 does not.
		return !indexSignature(this.indexCollection).equals(indexSignature(old.indexCollection));
	}

	private static Set<String> indexSignature(MetaIndexCollection indexes) {
		Set<String> set = new LinkedHashSet<String>();
		// A null collection, possible through setIndexCollection, yields an empty set and so
		// compares equal to an empty index collection.
		if (indexes != null) {
			for (MetaIndex index : indexes) {
				set.add(index.getKey() + ":" + index.getColumns() + ":" + index.isUnique());
			}
		}
		return set;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSchemaTable newObject = new MetaSchemaTable();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.primaryKey = this.primaryKey;
		newObject.columnCollection = (MetaSchemaColumnCollection) this.columnCollection.clone();
		newObject.indexCollection = this.indexCollection == null ? null : (MetaIndexCollection) this.indexCollection.clone();
		newObject.partitionMethod = this.partitionMethod;
		// A fresh set, so addPartitionColumn on the clone leaves the original's set unchanged.
		newObject.partitionColumnSet = new LinkedHashSet<String>(this.partitionColumnSet);
		newObject.migration = this.migration;
		newObject.autoGen = this.autoGen;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSchemaTable();
	}
}
