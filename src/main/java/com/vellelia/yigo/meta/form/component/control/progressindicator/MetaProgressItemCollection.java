/*
 * An unkeyed collection of progress items, tagged ProgressItemCollection, filled while loading
 * through createChildMetaObject. getChildMetaObjects is empty, so this method reports none of the
 * items.
 */
package com.vellelia.yigo.meta.form.component.control.progressindicator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaProgressItemCollection extends GenericNoKeyCollection<MetaProgressItem> {
	public static final String TAG_NAME = "ProgressItemCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each ProgressItem child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("ProgressItem".equals(tagName)) {
			MetaProgressItem element = new MetaProgressItem();
			// Added at once, before the caller fills it in. Each ProgressItem tag appends one more
			// element, with no check for repeats.
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProgressItemCollection();
	}
}
