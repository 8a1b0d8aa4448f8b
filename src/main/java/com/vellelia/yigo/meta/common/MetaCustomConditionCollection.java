/*
 * Holds an ordered, unkeyed list of custom conditions filled during loading. Only a child tag
 * exactly equal to "CustomCondition" creates a MetaCustomCondition, which is appended and
 * returned; other tags give null. isStandaloneNode returns false for this collection.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaCustomConditionCollection extends GenericNoKeyCollection<MetaCustomCondition> {
	public static final String TAG_NAME = "CustomConditionCollection";

	public MetaCustomConditionCollection() {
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
	public boolean isStandaloneNode() {
		return false;
	}
	
	@Override
	public AbstractMetaObject createChildMetaObject( IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// MetaCondition consults this collection second, after its target collection, so a null
		// result here makes MetaCondition also return null for the tag.
		if ("CustomCondition".equals(tagName)) {
			MetaCustomCondition customCondition = new MetaCustomCondition();
			this.add(customCondition);
 			resultMetaObject = customCondition;
 		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomConditionCollection();
	}
}
