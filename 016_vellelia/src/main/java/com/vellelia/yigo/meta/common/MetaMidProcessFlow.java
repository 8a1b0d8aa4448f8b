package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A server process flow (element MidProcessFlow): the service that runs it.
 */
public class MetaMidProcessFlow extends AbstractMetaObject {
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
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMidProcessFlow newObject = new MetaMidProcessFlow();
		newObject.service = this.service;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMidProcessFlow();
	}
}
