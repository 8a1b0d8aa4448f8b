/*
 * A meta object with no fields and no children. getTagName returns null, createChildMetaObject
 * returns null for every tag, and clone returns a fresh empty instance.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaShortCut extends AbstractMetaObject {

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// Returns null rather than a tag name, unlike the other meta classes here.
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaShortCut newObject = new MetaShortCut();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaShortCut();
	}
}
