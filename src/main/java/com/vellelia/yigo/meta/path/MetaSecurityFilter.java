/*
 * Root object of a SecurityFilter definition, holding at most one MetaRelationProxy. When the
 * loader reports a RelationProxy child, createChildMetaObject creates the proxy, stores it and
 * returns it, and a later RelationProxy tag replaces the stored one. clone gives the copy its own
 * cloned proxy, or null when none was created.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSecurityFilter extends AbstractMetaObject {
	public static final String TAG_NAME = "SecurityFilter";
	
	/**
	 * Null until a RelationProxy child is created; getRelationproxy returns null in that case.
	 */
	private MetaRelationProxy relationproxy;

	public MetaRelationProxy getRelationproxy() {
		return relationproxy;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc,
			Object node, String tagName, Object flag, int runType)
			throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if ("RelationProxy".equals(tagName)) {
			this.relationproxy = new MetaRelationProxy();
			resultMetaObject = this.relationproxy;
		}
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSecurityFilter meta = new MetaSecurityFilter();
		meta.relationproxy = (relationproxy == null) ? null : (MetaRelationProxy) relationproxy.clone();
		return meta;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSecurityFilter();
	}

}
