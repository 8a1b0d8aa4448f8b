/*
 * Collects the indexes of a table, keyed by index key. createChildMetaObject builds a MetaIndex
 * only when the tag equals MetaIndex's tag name, pre-processes it from the node, adds it, and
 * returns it. Any other tag adds nothing and returns null.
 */
package com.vellelia.yigo.meta.schema;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The indexes of a table (element IndexCollection), keyed by index key.
 */
public class MetaIndexCollection extends GenericKeyCollection<MetaIndex> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IndexCollection";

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
		// Calling equals on the constant means a null tagName fails the test instead of throwing.
		if (MetaIndex.TAG_NAME.equals(tagName)) {
			MetaIndex index = new MetaIndex();
			index.preProcessMetaObject(env, doc, node, flag, runType);
			add(index);
			metaObject = index;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIndexCollection();
	}
}
