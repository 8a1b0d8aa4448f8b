/*
 * Collects the data elements of a data element definition, creating a MetaDataElement for each
 * DataElement child, preprocessing it, and adding it to the inherited key collection.
 * MetaDataElementDef owns this collection and walks it during post-processing.
 */
package com.vellelia.yigo.meta.dataelement;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The data elements of a data element definition (element DataElementCollection), keyed by key in file order.
 */
public class MetaDataElementCollection extends GenericKeyCollection<MetaDataElement> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataElementCollection";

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
		// Only DataElement tags create an element; other tags return null.
		if (MetaDataElement.TAG_NAME.equals(tagName)) {
			MetaDataElement element = new MetaDataElement();
			// Preprocessing before add means the element joins the collection already filled in
			// from its node.
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			metaObject = element;
		}
		// Null here tells the caller that the tag was not handled.
		return metaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataElementCollection();
	}
}
