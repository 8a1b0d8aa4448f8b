/*
 * Holds a diff node's MetaAdd entries in the order they were read or recorded. While a file is
 * read, each child tagged Add becomes a MetaAdd that reads its own node and is appended.
 * MetaDiffNode.mergeDiff later hands the entries to the merge action in that order.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The elements a diff node adds, in order (element AddCollection).
 */
public class MetaAddCollection extends GenericNoKeyCollection<MetaAdd> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "AddCollection";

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
		// A child with any other tag yields null and leaves the list unchanged.
		MetaAdd item = null;
		if (MetaAdd.TAG_NAME.equals(tagName)) {
			item = new MetaAdd();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAddCollection();
	}
}
