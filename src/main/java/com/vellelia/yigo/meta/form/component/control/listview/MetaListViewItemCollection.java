/*
 * An unkeyed collection of list view items with no tag name of its own. Items are appended in the
 * order their tags are read, getChildMetaObjects adds nothing to the list, and newInstance returns
 * an empty collection of the same type.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaListViewItemCollection extends GenericNoKeyCollection<MetaListViewItem> {

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	/**
	 * Each ListViewItem child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("ListViewItem".equals(tagName)) {
			MetaListViewItem element = new MetaListViewItem();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaListViewItemCollection();
	}
}
