/*
 * Holds MetaBusinessNode entries in a keyed collection read under the BusinessNodeCollection tag.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaBusinessNodeCollection extends GenericKeyCollection<MetaBusinessNode> {
	
	public static final String TAG_NAME = "BusinessNodeCollection";

	public MetaBusinessNodeCollection() {
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env,
			Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Only a DiffNode child becomes a MetaBusinessNode, and it is preprocessed before being
		// added so the collection holds it fully set up.
		if ("DiffNode".equals(tagName)) {
			MetaBusinessNode meta = new MetaBusinessNode();
			meta.preProcessMetaObject(env, doc, node, flag, runType);
			add(meta);
			return meta;
		}	
		// Any other tag returns null and adds nothing, so children with other tags are skipped
		// here.
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBusinessNodeCollection();
	}
}
