/*
 * Holds an unkeyed list of meta objects read under the BusinessNodeChildCollection tag. Each child
 * is built by tag name through the shared DiffActionManager instance, so the element type depends
 * on the tag and is not fixed by this class.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import java.util.LinkedList;

public class MetaBusinessNodeChildCollection extends GenericNoKeyCollection<AbstractMetaObject> {
	
	public static final String TAG_NAME = "BusinessNodeChildCollection";

	public MetaBusinessNodeChildCollection() {
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env,
			Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The element is preprocessed from its node before it is added, so the collection only
		// receives children that have already been set up.
		AbstractMetaObject meta = DiffActionManager.getInstance().createMetaElement(tagName, env);
		meta.preProcessMetaObject(env, doc, node, flag, runType);
		add(meta);
		return meta;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBusinessNodeChildCollection();
	}

}
