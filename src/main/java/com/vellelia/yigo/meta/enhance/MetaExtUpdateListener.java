/*
 * Collects MetaUpdateListener entries read from an ExtUpdateListener element as a list.
 * MetaEnhance merges it by appending all entries from the other side.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The classes told when the solution is updated (element ExtUpdateListener), in file order.
 */
public class MetaExtUpdateListener extends GenericNoKeyCollection<MetaUpdateListener> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtUpdateListener";

	/**
	 * Reports no children, since the listeners are the collection's own items.
	 */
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
		MetaUpdateListener item = null;
		// The new listener is added without preprocessing here and returned so its content can be
		// read into it; other tags return null.
		if (MetaUpdateListener.TAG_NAME.equals(tagName)) {
			item = new MetaUpdateListener();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtUpdateListener();
	}
}
