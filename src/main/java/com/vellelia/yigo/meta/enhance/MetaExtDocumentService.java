/*
 * Collects MetaDocumentService entries read from an ExtDocumentService element, in the same way as
 * the other keyed extension collections.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The document services of Enhance.xml (element ExtDocumentService), keyed by name.
 */
public class MetaExtDocumentService extends GenericKeyCollection<MetaDocumentService> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtDocumentService";

	/**
	 * Reports no children, since the entries are items of this collection rather than fields.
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
		// For a DocumentService tag, the new item is preprocessed with the same arguments, added,
		// and returned so its content can be read into it. Unmatched tags return null.
		if (MetaDocumentService.TAG_NAME.equals(tagName)) {
			MetaDocumentService item = new MetaDocumentService();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
			metaObject = item;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtDocumentService();
	}
}
