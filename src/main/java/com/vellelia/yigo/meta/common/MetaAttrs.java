/*
 * Keeps a keyed collection of MetaAttr entries under the Attrs tag. While a document is read,
 * createChildMetaObject turns each Attr tag into a new MetaAttr, preprocesses it with the same
 * arguments and adds it to this collection.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAttrs extends GenericKeyCollection<MetaAttr> {
	public static final String TAG_NAME = "Attrs";

	public void getChildMetaObjects(LinkedList<Object> allObjects) {

	}

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object element, String tagName, Object obj, int runType) throws MetaException {
		AbstractMetaObject meta = null;
		// Any other tag name yields null and adds nothing.
		if (MetaAttr.TAG_NAME.equals(tagName)) {
			MetaAttr sub = new MetaAttr();
			sub.preProcessMetaObject(context, document, element, obj, runType);
			add(sub);
			meta = sub;
		}
		return meta;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttrs();
	}
}
