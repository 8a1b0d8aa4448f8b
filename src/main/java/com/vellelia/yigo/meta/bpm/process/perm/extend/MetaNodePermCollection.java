/*
 * Keyed collection of MetaNodePerm entries under the NodePermCollection tag. A child tag named
 * NodePerm is turned into a preprocessed MetaNodePerm, added and returned, and other tags return
 * null.
 */
package com.vellelia.yigo.meta.bpm.process.perm.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Uses the keyed generic collection where the other permission collections use the no-key one.
 */
public class MetaNodePermCollection extends GenericKeyCollection<MetaNodePerm> {

	public static final String TAG_NAME = "NodePermCollection";

	public MetaNodePermCollection() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
	                                                int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;

		if ("NodePerm".equals(tagName)) {
			MetaNodePerm nodePerm = new MetaNodePerm();
			// Preprocessing precedes add, so a MetaException from it leaves the collection
			// unchanged.
			nodePerm.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(nodePerm);
			resultMetaObject = nodePerm;
		}
		return resultMetaObject;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodePermCollection();
	}
}
