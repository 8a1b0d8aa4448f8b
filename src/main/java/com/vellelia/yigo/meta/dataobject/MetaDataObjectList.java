/*
 * Holds the data object profiles of a solution in a keyed collection under the DataObjectList tag.
 * No child elements are built from tags here.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The profiles of all data objects of a solution, keyed by data object key.
 */
public class MetaDataObjectList extends GenericKeyCollection<MetaDataObjectProfile> {
	private static final long serialVersionUID = 1L;

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// Written as a literal; the class has no TAG_NAME constant.
		return "DataObjectList";
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// No tag builds a child here, so every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataObjectList();
	}
}
