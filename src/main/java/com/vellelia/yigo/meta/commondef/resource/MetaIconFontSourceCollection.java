/*
 * Collects the icon fonts of a solution, building and preprocessing a MetaIconFontSource for each
 * IconFontSource child and adding it to the inherited key collection.
 */
package com.vellelia.yigo.meta.commondef.resource;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The icon fonts of the solution, keyed by font key (element IconFontSourceCollection).
 */
public class MetaIconFontSourceCollection extends GenericKeyCollection<MetaIconFontSource> {

	public final static String TAG_NAME = "IconFontSourceCollection";

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName,
			Object key, int runType) throws MetaException {
		// Tags other than IconFontSource are ignored and give null.
		if (MetaIconFontSource.TAG_NAME.equals(tagName)) {
			MetaIconFontSource obj = new MetaIconFontSource();
			// The key parameter is passed through unchanged as the preprocessing flag, and the
			// source is filled in before add.
			obj.preProcessMetaObject(context, document, node, key, runType);
			this.add(obj);
			return obj;
		}
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> resultObjectList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIconFontSourceCollection();
	}
}
