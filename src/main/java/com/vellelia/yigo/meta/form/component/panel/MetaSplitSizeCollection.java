/*
 * Unkeyed collection of MetaSplitSize entries read from "SplitSize" child tags. Each entry is
 * pre-processed with the caller's context, document, node and version before it is added. Any
 * other tag name produces null and stores nothing.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSplitSizeCollection extends GenericNoKeyCollection<MetaSplitSize> {

	public static final String TAG_NAME = "SplitSizeCollection";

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
		if ("SplitSize".equals(tagName)) {
			MetaSplitSize column = new MetaSplitSize();
			column.preProcessMetaObject(context, doc, current, domAccess, version);
			this.add(column);
			child = column;
		}
		return child;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitSizeCollection();
	}
	
	/**
	 * Only casts the result of super.clone and copies nothing itself, so what the copy shares with
	 * the original is decided by the parent class.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaSplitSizeCollection collection = (MetaSplitSizeCollection) super.clone();
		return collection;
	}
}
