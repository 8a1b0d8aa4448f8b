/*
 * Holds the items of a navigation list as a keyed collection, creating one MetaNavigationItem for
 * each matching child element during metadata reading.
 */
package com.vellelia.yigo.meta.form.component.control.navigationlist;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaNavigationItemCollection extends GenericKeyCollection<MetaNavigationItem> {

	public final static String TAG_NAME = "NavigationItemCollection";

	/**
	 * Reports no child objects, so the items held here are not handed out through this traversal
	 * hook.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object hashObj, int scene) throws MetaException {
		MetaNavigationItem item = null;
		// Case-insensitive match; other tag names produce null and add nothing.
		if (tagName.equalsIgnoreCase("NavigationItem")) {
			item = new MetaNavigationItem();
			item.preProcessMetaObject(env, doc, node, hashObj, scene);
			this.add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationItemCollection();
	}
}
