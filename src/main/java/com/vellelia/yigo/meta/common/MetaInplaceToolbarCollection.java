/*
 * Keeps a keyed collection of in-place toolbar entries, each of which reports its tag as its key.
 * During loading, the exact tag "InplaceToolbar" creates an entry, runs its preProcessMetaObject
 * with the load arguments, adds it and returns it. Other tags return null.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaInplaceToolbarCollection extends GenericKeyCollection<MetaInplaceToolbar> {
	public static final String TAG_NAME = "InplaceToolbarCollection";

	public MetaInplaceToolbarCollection() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if (MetaInplaceToolbar.TAG_NAME.equals(tagName)) {
			MetaInplaceToolbar charingPolicy = new MetaInplaceToolbar();
			// preProcessMetaObject runs before add, so the entry is processed with the same env,
			// document, node, flag and run type before it joins the collection.
			charingPolicy.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(charingPolicy);
			resultMetaObject = charingPolicy;
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaInplaceToolbarCollection();
	}
}
