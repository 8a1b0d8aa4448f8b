/*
 * Collects MetaStartListener entries read from an ExtStartListener element as a list. MetaEnhance
 * merges it by appending every entry of the other side.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The classes told when the server starts (element ExtStartListener), in file order.
 */
public class MetaExtStartListener extends GenericNoKeyCollection<MetaStartListener> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtStartListener";

	/**
	 * Reports no children, since the entries are the collection's own items.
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
		MetaStartListener item = null;
		// The new listener is added without preprocessing here and returned so the caller can fill
		// it; an unmatched tag returns null.
		if (MetaStartListener.TAG_NAME.equals(tagName)) {
			item = new MetaStartListener();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtStartListener();
	}
}
