/*
 * Collects the MetaIOProvider children of an IOService element in a GenericKeyCollection. For each
 * IOProvider tag, createChildMetaObject builds a provider, runs its preProcessMetaObject with the
 * parse arguments, adds it and returns it; any other tag yields null.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The classes that read and write documents (element IOService of setting.xml), keyed by key.
 */
public class MetaIOService extends GenericKeyCollection<MetaIOProvider> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IOService";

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
		if (MetaIOProvider.TAG_NAME.equals(tagName)) {
			MetaIOProvider item = new MetaIOProvider();
			// Pre-processing runs before add, so whatever it sets on the provider is already in
			// place when the collection takes it.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIOService();
	}
}
