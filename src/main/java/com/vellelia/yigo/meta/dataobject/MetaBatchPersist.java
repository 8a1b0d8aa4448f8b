/*
 * Holds how a data object is saved in batches, read from a BatchPersist element: three string
 * attributes and a keyed collection of table splits. createChildMetaObject builds each TableSplit
 * child, lets it pre-process its node and then adds it. Any other tag returns null. clone goes
 * through super.clone and then copies the three attributes.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How a detail data object is saved in batches into another data object (element BatchPersist):
 * the kind of batch (Type, e.g. DataSplit), the target data object, its primary table and one
 * TableSplit per table.
 */
public class MetaBatchPersist extends GenericKeyCollection<MetaTableSplit> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "BatchPersist";

	/**
	 * All three attributes start empty rather than null.
	 */
	private String type = "";
	private String targetObjectKey = "";
	private String primaryTable = "";

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTargetObjectKey() {
		return this.targetObjectKey;
	}

	public void setTargetObjectKey(String targetObjectKey) {
		this.targetObjectKey = targetObjectKey;
	}

	public String getPrimaryTable() {
		return this.primaryTable;
	}

	public void setPrimaryTable(String primaryTable) {
		this.primaryTable = primaryTable;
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
		AbstractMetaObject metaObject = null;
		// Only TableSplit children are built; every other tag yields null and adds nothing.
		if (MetaTableSplit.TAG_NAME.equals(tagName)) {
			MetaTableSplit split = new MetaTableSplit();
			// The split reads its node before it is added to this collection.
			split.preProcessMetaObject(env, doc, node, flag, runType);
			add(split);
			metaObject = split;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast needs super.clone to give an instance of this class; the three attributes of
		// this class are copied by hand afterwards.
		MetaBatchPersist newObject = (MetaBatchPersist) super.clone();
		newObject.type = this.type;
		newObject.targetObjectKey = this.targetObjectKey;
		newObject.primaryTable = this.primaryTable;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Gives an empty batch with all three attributes empty.
		return new MetaBatchPersist();
	}
}
