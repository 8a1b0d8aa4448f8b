/*
 * Collects MetaPostExportService entries read from an ExtPostExportService element; MetaEnhance
 * merges it by key, so the first entry for a key is the one kept.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The post export services of Enhance.xml (element ExtPostExportService), keyed by name.
 */
public class MetaExtPostExportService extends GenericKeyCollection<MetaPostExportService> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtPostExportService";

	/**
	 * Reports nothing, as the entries are items of the collection rather than child fields.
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
		// For a PostExportService tag, the item is preprocessed with the caller's arguments, then
		// added and returned so reading can continue into it. Other tags yield null.
		if (MetaPostExportService.TAG_NAME.equals(tagName)) {
			MetaPostExportService item = new MetaPostExportService();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtPostExportService();
	}
}
