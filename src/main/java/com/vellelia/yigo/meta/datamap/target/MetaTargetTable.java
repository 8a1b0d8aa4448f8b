/*
 * Describes one target table of a data map: its key, a primary flag, and its MetaTargetField
 * children. TargetField nodes met while the tree is built become preprocessed children added here,
 * and other tags return null. clone copies the key and the flag onto the result of super.clone.
 */
package com.vellelia.yigo.meta.datamap.target;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A table of the target data object of a data map (element TargetTable) and its fields, keyed by definition.
 */
public class MetaTargetTable extends GenericKeyCollectionWithKey<MetaTargetField> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "TargetTable";

	private String key = "";
	private boolean primary = false;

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
		// Null for any tag but TargetField, and in that case no child is added.
		AbstractMetaObject metaObject = null;
		if (MetaTargetField.TAG_NAME.equals(tagName)) {
			MetaTargetField field = new MetaTargetField();
			field.preProcessMetaObject(env, doc, node, flag, runType);
			add(field);
			metaObject = field;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone to return a MetaTargetTable; key and primary are then
		// assigned onto it.
		MetaTargetTable newObject = (MetaTargetTable) super.clone();
		newObject.key = this.key;
		newObject.primary = this.primary;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTargetTable();
	}
}
