/*
 * Collects MetaFunction entries read from an ExtReportFunction element as a list. Although
 * MetaFunction is keyed by provider, MetaEnhance merges this one by appending, so equal providers
 * are not collapsed.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The report function providers of Enhance.xml (element ExtReportFunction), in file order.
 */
public class MetaExtReportFunction extends GenericNoKeyCollection<MetaFunction> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ExtReportFunction";

	/**
	 * Reports no children, since the entries are the collection's own items.
	 */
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
		MetaFunction item = null;
		// A Function tag adds a bare new MetaFunction, not preprocessed here, and returns it so
		// its Para children can be read into it; other tags return null.
		if (MetaFunction.TAG_NAME.equals(tagName)) {
			item = new MetaFunction();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtReportFunction();
	}
}
