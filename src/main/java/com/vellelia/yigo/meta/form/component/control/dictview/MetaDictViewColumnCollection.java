/*
 * Holds the columns of a dictionary view as an unkeyed list. MetaDictView creates it for a
 * DictViewColumnCollection tag, and each DictViewColumn child then becomes a MetaDictViewColumn
 * appended in document order.
 */
package com.vellelia.yigo.meta.form.component.control.dictview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDictViewColumnCollection extends GenericNoKeyCollection<MetaDictViewColumn> {
	public static final String TAG_NAME = "DictViewColumnCollection";

	/**
	 * Adds nothing, so the columns are not reported through this method.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each DictViewColumn child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("DictViewColumn".equals(tagName)) {
			MetaDictViewColumn element = new MetaDictViewColumn();
			// The column is appended before the reader fills it, so the list order follows the
			// order of the tags.
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictViewColumnCollection();
	}
}
