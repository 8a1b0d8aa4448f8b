/*
 * Holds one table index as plain metadata: a key, the indexed column names kept as one
 * comma-separated string, a unique flag and a description, each empty or false until set.
 * MetaSchemaTable compares indexes by key, columns string and unique flag only, so a change to the
 * description never counts as a schema change.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An index of a table (element Index): its columns, comma separated, and whether it is unique.
 */
public class MetaIndex extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Index";

	private String key = "";
	/**
	 * Compared exactly as written, so "A,B", "B,A" and "A, B" count as three different indexes in
	 * MetaSchemaTable.compare.
	 */
	private String columns = "";
	private boolean unique = false;
	private String description = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getColumns() {
		return this.columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public boolean isUnique() {
		return this.unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		// Builds no child object for any tag name, so nothing nested under an Index element is
		// kept.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIndex newObject = new MetaIndex();
		newObject.key = this.key;
		newObject.columns = this.columns;
		newObject.unique = this.unique;
		newObject.description = this.description;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIndex();
	}
}
