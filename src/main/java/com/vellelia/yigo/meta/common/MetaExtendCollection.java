/*
 * Holds an ordered, unkeyed list of MetaExtend entries built during loading. Each child tag
 * exactly equal to "Extend" creates a new entry, appends it and returns it to the caller, and any
 * other tag, including a different letter case, returns null. newInstance yields an empty
 * collection of the same type.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExtendCollection extends GenericNoKeyCollection<MetaExtend> {
	
	public static final String TAG_NAME = "ExtendCollection";
	
	public MetaExtendCollection() {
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node,
			String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("Extend".equals(tagName)) {
			MetaExtend metaExtend = new MetaExtend();
			this.add(metaExtend);
			resultMetaObject = metaExtend;
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtendCollection();
	}
}
