/*
 * A keyed collection of CustomDataItem children, one per custom property of a component. Reading a
 * CustomDataItem tag creates the item and preprocesses it with the caller's env, doc, node, flag
 * and runType. Only then is the item added; any other tag yields null.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The custom properties of a component (element CustomData), keyed by property key.
 */
public class MetaCustomData extends GenericKeyCollection<MetaCustomDataItem> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CustomData";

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
		if (MetaCustomDataItem.TAG_NAME.equals(tagName)) {
			MetaCustomDataItem item = new MetaCustomDataItem();
			// Preprocessing precedes add, so the item has been through its own preprocess step
			// before it enters the keyed collection.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomData();
	}
}
