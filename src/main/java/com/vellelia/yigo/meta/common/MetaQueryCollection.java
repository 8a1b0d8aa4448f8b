/*
 * A keyed collection of Query children. A Query tag creates the query, preprocesses it with the
 * caller's env, doc, node, flag and runType, then adds it and returns it. Any other tag leaves
 * metaObject null, and null is returned.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The named queries of a form, data object or the common definitions (element QueryCollection),
 * keyed by query key.
 */
public class MetaQueryCollection extends GenericKeyCollection<MetaQuery> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "QueryCollection";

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
		if (MetaQuery.TAG_NAME.equals(tagName)) {
			MetaQuery query = new MetaQuery();
			// Preprocessing happens before add, so the query has run its own preprocess step
			// before this keyed collection takes it in.
			query.preProcessMetaObject(env, doc, node, flag, runType);
			add(query);
			metaObject = query;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaQueryCollection();
	}
}
