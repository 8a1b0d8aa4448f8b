/*
 * Collects plain MetaService entries read from an ExtService element; MetaEnhance merges it by
 * key, keeping the first service per key.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The service classes of Enhance.xml (element ExtService), keyed by name.
 */
public class MetaExtService extends GenericKeyCollection<MetaService> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtService";

	/**
	 * Reports no children, because the services are entries of the collection itself.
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
		AbstractMetaObject metaObject = null;
		// A Service tag yields a new item, preprocessed before it is added and then returned for
		// further reading. Any other tag yields null.
		if (MetaService.TAG_NAME.equals(tagName)) {
			MetaService item = new MetaService();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtService();
	}
}
