/*
 * Holds the AnimProperty elements read from a form file, keyed through GenericKeyCollection, and
 * creates and registers each one while the loader walks the child nodes.
 */
package com.vellelia.yigo.meta.form.anim;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAnimPropertyCollection extends GenericKeyCollection<MetaAnimProperty> {
	public static final String TAG_NAME = "AnimPropertyCollection";

	/**
	 * Adds nothing to list, so callers gathering children through this method get none of the held
	 * elements.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each AnimProperty child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("AnimProperty".equals(tagName)) {
			MetaAnimProperty element = new MetaAnimProperty();
			// Preprocessing runs before add, so the element is filled in by the time it joins the
			// collection.
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAnimPropertyCollection();
	}
}
