/*
 * Reads a PreLoadItemCollection element into a key collection of preload items. For each child tag
 * named PreLoadItem it builds an item, lets the item read its own node, then adds it and returns
 * it. Any other tag is skipped and gives null.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The entries opened when the client starts (element PreLoadItemCollection), keyed by item key.
 */
public class MetaPreLoadItemCollection extends GenericKeyCollection<MetaPreLoadItem> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "PreLoadItemCollection";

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
		MetaPreLoadItem item = null;
		if ("PreLoadItem".equals(tagName)) {
			item = new MetaPreLoadItem();
			// The item reads its node before add is called, so it is already filled in, key
			// included, when it is stored.
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPreLoadItemCollection();
	}
}
