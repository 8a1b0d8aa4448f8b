/*
 * Holds an unkeyed collection of MetaTrace entries built from "Trace" child tags while metadata is
 * read. Any other tag name yields null and nothing is stored.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaTraceCollection extends GenericNoKeyCollection<MetaTrace> {

	public static final String TAG_NAME = "TraceCollection";

	/**
	 * Empty, so the collection reports no child references.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> refs) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object doc, Object current, String tagName,
			Object domAccess, int version) throws MetaException {
		AbstractMetaObject child = null;
		// The returned child is the same instance that was just added, so whatever the caller
		// later sets on it shows up in the stored entry.
		if ("Trace".equals(tagName)) {
			MetaTrace column = new MetaTrace();
			child = column;
			this.add(column);
		}
		return child;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTraceCollection();
	}
}
