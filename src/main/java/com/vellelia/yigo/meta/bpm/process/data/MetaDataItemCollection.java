/*
 * Reads DataItem elements into a keyed collection of data items and keeps a cache flag alongside
 * them. During loading, createChildMetaObject fills each item from its node and adds it to this
 * collection itself. The caller therefore receives an item the collection already holds. clone
 * takes the superclass copy and then copies the cache flag.
 */
package com.vellelia.yigo.meta.bpm.process.data;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * DataItemCollection 模型
 */
public class MetaDataItemCollection extends GenericKeyCollection<MetaDataItem> {

	public final static String TAG_NAME = "DataItemCollection";
	
	public boolean cache = false;

	@Override
	public void getChildMetaObjects(LinkedList<Object> dependencies) {

	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object parent, int loadFormulaMode) throws MetaException {
		AbstractMetaObject child = null;
		// This tag check is case-sensitive, unlike the timer and event collections. Any other tag
		// returns null and adds nothing.
		if ("DataItem".equals(tagName)) {
			MetaDataItem item = new MetaDataItem();
			// The item is filled from node before it is added, so it enters the collection already
			// populated.
			item.preProcessMetaObject(env, doc, node, parent, loadFormulaMode);
			this.add(item);
			child = item;
		}
		return child;
	}

	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataItemCollection();
	}
	
	@Override
	public AbstractMetaObject clone() {
		// cache is copied here because it is declared in this class; on a new instance it starts
		// false.
		MetaDataItemCollection obj = (MetaDataItemCollection) super.clone();
		obj.cache = this.cache;
		return obj;
	}
}
