/*
 * Holds the columns of an edit view as an unkeyed list. Each EditViewColumn child tag read from
 * the metadata becomes a new MetaEditViewColumn, which is appended in document order and returned
 * for the reader to fill.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaEditViewColumnCollection extends GenericNoKeyCollection<MetaEditViewColumn> {
	public static final String TAG_NAME = "EditViewColumnCollection";

	/**
	 * Adds nothing, so no columns are reported through this method.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each EditViewColumn child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("EditViewColumn".equals(tagName)) {
			// The new column starts with the Label column type until the reader sets another.
			MetaEditViewColumn element = new MetaEditViewColumn();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEditViewColumnCollection();
	}
}
