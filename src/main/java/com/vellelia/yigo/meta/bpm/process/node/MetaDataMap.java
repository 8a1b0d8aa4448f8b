/*
 * Node that reports NodeType.DATAMAP. It holds a condition string, a mid-map flag, a sync trigger
 * code and a collection of bill data map infos. Only the collection is a child element: the reader
 * creates it for MetaBillDataMapInfoCollection.TAG_NAME and sends other tags to MetaNode. Listing
 * and cloning add it after the base node's children, while the scalar fields come from setters and
 * are copied directly by clone.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfoCollection;

import java.util.LinkedList;

/**
 * Data map node: pushes the document into the bills of its map infos when the condition holds.
 * syncTriggerType (see SyncTriggerType) says when the mapped data is brought up to date.
 */
public class MetaDataMap extends MetaNode {

	public static final String TAG_NAME = "DataMap";

	private String dataMapCondition = "";

	/**
	 * Defaults to false and is read through getMidDataMap, not an is-prefixed getter.
	 */
	private boolean midDataMap = false;

	/**
	 * -1 is the starting value, held until a SyncTriggerType code is set.
	 */
	private int syncTriggerType = -1;

	/**
	 * Null until its element is read or the setter runs. getChildMetaObjects appends it even when
	 * null.
	 */
	private MetaBillDataMapInfoCollection billDataMapInfoCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.DATAMAP;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataMap();
	}

	public String getDataMapCondition() {
		return dataMapCondition;
	}

	public void setDataMapCondition(String dataMapCondition) {
		this.dataMapCondition = dataMapCondition;
	}

	public boolean getMidDataMap() {
		return midDataMap;
	}

	public void setMidDataMap(boolean midDataMap) {
		this.midDataMap = midDataMap;
	}

	public int getSyncTriggerType() {
		return syncTriggerType;
	}

	public void setSyncTriggerType(int syncTriggerType) {
		this.syncTriggerType = syncTriggerType;
	}

	public MetaBillDataMapInfoCollection getBillDataMapInfoCollection() {
		return billDataMapInfoCollection;
	}

	public void setBillDataMapInfoCollection(MetaBillDataMapInfoCollection billDataMapInfoCollection) {
		this.billDataMapInfoCollection = billDataMapInfoCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(billDataMapInfoCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		if (tagName.equalsIgnoreCase(MetaBillDataMapInfoCollection.TAG_NAME)) {
			billDataMapInfoCollection = new MetaBillDataMapInfoCollection();
			return billDataMapInfoCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataMap newObject = (MetaDataMap) super.clone();
		newObject.dataMapCondition = dataMapCondition;
		newObject.midDataMap = midDataMap;
		newObject.syncTriggerType = syncTriggerType;
		// The collection is deep-cloned; the condition string and the primitive fields are copied
		// as they are.
		newObject.billDataMapInfoCollection = billDataMapInfoCollection == null ? null : (MetaBillDataMapInfoCollection) billDataMapInfoCollection.clone();
		return newObject;
	}
}
