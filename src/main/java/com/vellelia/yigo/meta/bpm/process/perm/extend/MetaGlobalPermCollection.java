/*
 * Collection of MetaPerm entries under the GlobalPermCollection tag. Reading a child tag named
 * exactly Perm creates, preprocesses, adds and returns one MetaPerm, and any other tag returns
 * null without changing the collection.
 */
package com.vellelia.yigo.meta.bpm.process.perm.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import java.util.LinkedList;

public class MetaGlobalPermCollection extends GenericNoKeyCollection<MetaPerm> {

	public final static String TAG_NAME = "GlobalPermCollection";

	public MetaGlobalPermCollection() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
	                                                Object flag, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;

		// The comparison is exact and case-sensitive: a tag "perm" would not match and would
		// return null.
		if ("Perm".equals(tagName)) {
			MetaPerm perm = new MetaPerm();
			// Preprocessing runs first, so if it throws MetaException the perm is never added to
			// the collection.
			perm.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(perm);
			resultMetaObject = perm;
		}
		return resultMetaObject;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGlobalPermCollection();
	}
}
