/*
 * Gathers GridFilter children into an unkeyed collection, preprocessing each filter from its node
 * before adding it, and exposes the whole backing list as one child for traversal.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaGridFilterCollection extends GenericNoKeyCollection<MetaGridFilter> {

	/**
	 * Adds the backing element list itself as a single entry, not the filters one by one.
	 */
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		metaObjectList.add(this.elementList);
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Only the exact tag GridFilter is accepted; any other tag returns null.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("GridFilter".equals(tagName)) {
			MetaGridFilter filter = new MetaGridFilter();
			filter.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(filter);
			resultMetaObject = filter;
		}
		return resultMetaObject;
	}
	public AbstractMetaObject newInstance() {
		return new MetaGridFilterCollection();
	}

	public static final String TAG_NAME = "GridFilterCollection";
}
