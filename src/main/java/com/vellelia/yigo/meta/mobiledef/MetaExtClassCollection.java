/*
 * Keyed collection of MetaExtClass entries for an ExtClassCollection element. For each child whose
 * tag matches MetaExtClass.TAG_NAME, it creates an entry, lets it preprocess its node, adds it and
 * returns it. Other tags give null and add nothing.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExtClassCollection extends GenericKeyCollection<MetaExtClass> {
	public static final String TAG_NAME = "ExtClassCollection";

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
		AbstractMetaObject resultMetaObject = null;
		// Matching on the shared constant keeps this check in step with the tag name that
		// MetaExtClass reports from getTagName.
		if (MetaExtClass.TAG_NAME.equals(tagName)) {
			MetaExtClass extClass = new MetaExtClass();
			extClass.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(extClass);
			resultMetaObject = extClass;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtClassCollection();
	}

}
