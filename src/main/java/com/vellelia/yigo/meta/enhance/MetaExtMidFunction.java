/*
 * Collects MetaMidFunction entries read from an ExtMidFunction element as a plain list.
 * MetaEnhance merges it by appending, so entries are never collapsed.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The server side function providers of Enhance.xml (element ExtMidFunction), in file order.
 */
public class MetaExtMidFunction extends GenericNoKeyCollection<MetaMidFunction> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtMidFunction";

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
		MetaMidFunction item = null;
		// Unlike the keyed collections, the new entry is added without preProcessMetaObject being
		// called here. It is returned so the caller can fill it, and other tags return null.
		if (MetaMidFunction.TAG_NAME.equals(tagName)) {
			item = new MetaMidFunction();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtMidFunction();
	}
}
