/*
 * Node that reports NodeType.DATA_INPUT; its only extra state is a data item collection child. The
 * reader creates that collection when its tag appears, ignoring case, and passes all other tags to
 * MetaNode. Listing and cloning add it after the base node's children.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;

import java.util.LinkedList;

/**
 * Data input node: the data items taken into the instance.
 */
public class MetaDataInput extends MetaNode {

	public static final String TAG_NAME = "DataInput";

	/**
	 * Null when the definition has no data item collection element. getChildMetaObjects still
	 * appends it, so the list can hold null.
	 */
	private MetaDataItemCollection dataItemCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.DATA_INPUT;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataInput();
	}

	public MetaDataItemCollection getDataItemCollection() {
		return dataItemCollection;
	}

	public void setDataItemCollection(MetaDataItemCollection dataItemCollection) {
		this.dataItemCollection = dataItemCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(dataItemCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		if (tagName.equalsIgnoreCase(MetaDataItemCollection.TAG_NAME)) {
			dataItemCollection = new MetaDataItemCollection();
			return dataItemCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataInput newObject = (MetaDataInput) super.clone();
		// Cloned rather than shared, so editing items on the copy leaves the original node
		// unchanged.
		newObject.dataItemCollection = dataItemCollection == null ? null : (MetaDataItemCollection) dataItemCollection.clone();
		return newObject;
	}
}
