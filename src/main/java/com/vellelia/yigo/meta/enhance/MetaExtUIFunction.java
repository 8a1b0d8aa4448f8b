/*
 * Collects MetaUIFunction entries read from an ExtUIFunction element as a list. MetaEnhance merges
 * it by appending, so no entry is dropped.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The client side function providers of Enhance.xml (element ExtUIFunction), in file order.
 */
public class MetaExtUIFunction extends GenericNoKeyCollection<MetaUIFunction> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtUIFunction";

	/**
	 * Reports nothing, as the entries are items of this collection.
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
		MetaUIFunction item = null;
		// A matching tag adds a bare new entry, not preprocessed here, and returns it for reading;
		// other tags give null.
		if (MetaUIFunction.TAG_NAME.equals(tagName)) {
			item = new MetaUIFunction();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtUIFunction();
	}
}
