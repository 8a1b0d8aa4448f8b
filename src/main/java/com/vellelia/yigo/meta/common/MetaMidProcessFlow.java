/*
 * Groups the MidProcess steps that belong to one service name in an unkeyed collection. Each
 * MidProcess tag met while reading creates a step and appends it, so the steps keep the order in
 * which their tags are read. Other tags give null. Clone relies on the base collection clone for
 * the steps and copies the service name.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A server process flow (element MidProcessFlow): the service that runs it and its MidProcess
 * steps, in file order.
 */
public class MetaMidProcessFlow extends GenericNoKeyCollection<MetaMidProcess> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "MidProcessFlow";

	private String service = "";

	public String getService() {
		return this.service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// the steps are walked by traversalCollectionObjects
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		if (MetaMidProcess.TAG_NAME.equals(tagName)) {
			// The result of add is returned as the created child.
			return add(new MetaMidProcess());
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast requires the base clone to produce an instance of this class.
		MetaMidProcessFlow newObject = (MetaMidProcessFlow) super.clone();
		newObject.service = this.service;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMidProcessFlow();
	}
}
