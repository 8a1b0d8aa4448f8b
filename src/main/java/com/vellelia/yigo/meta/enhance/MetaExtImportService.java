/*
 * Collects MetaImportService entries read from an ExtImportService element; MetaEnhance merges it
 * by key, keeping the first import service per key.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The import services of Enhance.xml (element ExtImportService), keyed by name.
 */
public class MetaExtImportService extends GenericKeyCollection<MetaImportService> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtImportService";

	/**
	 * Reports no children, because the entries are the collection's own items.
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
		// Only an ImportService tag creates an item. It is preprocessed before being added, then
		// returned so the caller can read into it, and other tags yield null.
		if (MetaImportService.TAG_NAME.equals(tagName)) {
			MetaImportService item = new MetaImportService();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtImportService();
	}
}
