/*
 * Holds a diff node's MetaDelete entries in order. While a file is read, each child tagged Delete
 * becomes a MetaDelete that reads its own node and is appended. MetaDiffNode.mergeDiff hands the
 * entries one by one to the merge action.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The elements a diff node removes, in order (element DeleteCollection).
 */
public class MetaDeleteCollection extends GenericNoKeyCollection<MetaDelete> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DeleteCollection";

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
		// A child with any other tag returns null and leaves the list unchanged.
		MetaDelete item = null;
		if (MetaDelete.TAG_NAME.equals(tagName)) {
			item = new MetaDelete();
			item.preProcessMetaObject(env, doc, node, flag, runType);
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDeleteCollection();
	}
}
