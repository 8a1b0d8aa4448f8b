/*
 * Node that reports NodeType.DATA_OUTPUT, with two optional children: a data item collection and
 * an "Action" script. The reader checks the collection tag, then "Action", then falls back to
 * MetaNode. getChildMetaObjects and clone handle both children after the base node's own.
 */
package com.vellelia.yigo.meta.bpm.process.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * Data output node: the data items given out, and the action that writes them.
 */
public class MetaDataOutput extends MetaNode {

	public static final String TAG_NAME = "DataOutput";

	private MetaDataItemCollection dataItemCollection = null;

	/**
	 * Null unless an Action element was read or setAction was called.
	 */
	private MetaBaseScript action = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getNodeType() {
		return NodeType.DATA_OUTPUT;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataOutput();
	}

	public MetaDataItemCollection getDataItemCollection() {
		return dataItemCollection;
	}

	public void setDataItemCollection(MetaDataItemCollection dataItemCollection) {
		this.dataItemCollection = dataItemCollection;
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(dataItemCollection);
		// Both children are appended even when null, collection first and then action.
		list.add(action);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		if (tagName.equalsIgnoreCase(MetaDataItemCollection.TAG_NAME)) {
			dataItemCollection = new MetaDataItemCollection();
			return dataItemCollection;
		}
		// Compared ignoring case, so "action" or "ACTION" are also accepted. The script is created
		// with the string "Action".
		if (tagName.equalsIgnoreCase("Action")) {
			action = new MetaBaseScript("Action");
			return action;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDataOutput newObject = (MetaDataOutput) super.clone();
		newObject.dataItemCollection = dataItemCollection == null ? null : (MetaDataItemCollection) dataItemCollection.clone();
		// Each child is cloned separately so the copy owns its own collection and script. A null
		// child stays null.
		newObject.action = action == null ? null : (MetaBaseScript) action.clone();
		return newObject;
	}
}
