/*
 * Collection of ProcessPerm entries read from metadata. Each child tag named exactly ProcessPerm
 * is built into a MetaProcessPerm, preprocessed from its node, appended and returned, while any
 * other tag yields null.
 */
package com.vellelia.yigo.meta.bpm.process.perm.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * 说明： 二开权限信息
 */
public class MetaExternalPermCollection extends GenericNoKeyCollection<MetaProcessPerm> {

	public static final String TAG_NAME = "ExternalPermCollection";

	public MetaExternalPermCollection() {
		super();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;

		// The match is case-sensitive, unlike collections that use equalsIgnoreCase, so a
		// differently cased tag is skipped.
		if ("ProcessPerm".equals(tagName)) {
			MetaProcessPerm processPerm = new MetaProcessPerm();
			// Preprocessing runs before the object enters the collection, so if it throws
			// MetaException nothing is added.
			processPerm.preProcessMetaObject(env, doc, node, flag, runType);
			this.add(processPerm);
			resultMetaObject = processPerm;
		}
		return resultMetaObject;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExternalPermCollection();
	}
}
