/*
 * Describes one source table of a data map: its key, a primary flag, the key of the target table
 * it feeds, a condition, and its MetaSourceField children. Each SourceField node met while the
 * tree is built becomes a preprocessed child added here, and other tags return null. clone copies
 * the four fields onto the object from super.clone.
 */
package com.vellelia.yigo.meta.datamap.source;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A table of the source data object of a data map (element SourceTable) and its fields, keyed by definition; the primary table drives the map.
 */
public class MetaSourceTable extends GenericKeyCollectionWithKey<MetaSourceField> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SourceTable";

	private String key = "";
	private boolean primary = false;
	/**
	 * Starts empty. This is a table-level target key, separate from the targetTableKey that each
	 * MetaSourceField carries.
	 */
	private String targetTableKey = "";
	private String condition = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public boolean isPrimary() {
		return this.primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}

	public String getTargetTableKey() {
		return this.targetTableKey;
	}

	public void setTargetTableKey(String targetTableKey) {
		this.targetTableKey = targetTableKey;
	}

	public String getCondition() {
		return this.condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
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
		// Null unless tagName is the SourceField tag, so unknown child elements are skipped
		// without error and add nothing.
		AbstractMetaObject metaObject = null;
		if (MetaSourceField.TAG_NAME.equals(tagName)) {
			MetaSourceField field = new MetaSourceField();
			field.preProcessMetaObject(env, doc, node, flag, runType);
			add(field);
			metaObject = field;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The four fields are assigned after super.clone, so copy and original share the same
		// String instances.
		MetaSourceTable newObject = (MetaSourceTable) super.clone();
		newObject.key = this.key;
		newObject.primary = this.primary;
		newObject.targetTableKey = this.targetTableKey;
		newObject.condition = this.condition;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSourceTable();
	}
}
