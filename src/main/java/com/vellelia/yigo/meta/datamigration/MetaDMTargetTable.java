/*
 * Represents a target table as a collection of MetaDMTargetField children keyed by the table key.
 * During parsing, each TargetField tag creates a field, runs preProcessMetaObject on it with the
 * same env, document, node, flag and run type, then adds it to this collection.
 */
package com.vellelia.yigo.meta.datamigration;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDMTargetTable extends GenericKeyCollectionWithKey<MetaDMTargetField> {

	private String tableKey = null;

	public static final String TAG_NAME = "TargetTable";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// Other tag names return null and add nothing.
		if (MetaDMTargetField.TAG_NAME.equals(tagName)) {
			MetaDMTargetField metaDMTargetField = new MetaDMTargetField();
			metaDMTargetField.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(metaDMTargetField);
			resultMetaObject = metaDMTargetField;
		}
		return resultMetaObject;
	}
	
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDMTargetTable();
	}

	@Override
	public AbstractMetaObject clone() {
		// Starts from the superclass copy, then sets tableKey, which getKey returns.
		MetaDMTargetTable newTargetTable = (MetaDMTargetTable) super.clone();
		newTargetTable.setTableKey(tableKey);
		return newTargetTable;
	}

	/**
	 * Delegates to getTableKey, so a table with no key set reports null.
	 */
	@Override
	public String getKey() {
		return getTableKey();
	}


}
