package com.vellelia.yigo.meta.path.check;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Something a relation check applies to: a data object, a form script or a service. Each kind
 * builds its key from its tag and its own key, so kinds never clash in a RelationCheck.
 */
public abstract class MetaCheckTarget extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	/**
	 * False unless the file sets it.
	 */
	private boolean blacklist = false;

	/** True when the target stands on the black list of the check. */
	public boolean isBlacklist() {
		return this.blacklist;
	}

	public void setBlacklist(boolean blacklist) {
		this.blacklist = blacklist;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/**
	 * MetaRelationCheck pre-processes each target before filing it under its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	/**
	 * A leaf element; no child tags are read.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}
}
