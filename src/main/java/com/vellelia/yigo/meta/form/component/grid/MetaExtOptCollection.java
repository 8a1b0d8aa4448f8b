/*
 * Collects the ExtOpt children of an ExtOptCollection element, in the order they are created, into
 * an unkeyed collection; no further child objects are listed for traversal.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaExtOptCollection extends GenericNoKeyCollection<MetaExtOpt> {

	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Only the exact, case-sensitive tag ExtOpt yields a child; the empty MetaExtOpt is added
	 * first and then returned. Any other tag gives null and leaves the collection unchanged.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("ExtOpt".equals(tagName)) {
			MetaExtOpt opt = new MetaExtOpt();
			this.add(opt);
			resultMetaObject = opt;
		}
		return resultMetaObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaExtOptCollection();
	}

	public static final String TAG_NAME = "ExtOptCollection";
}
