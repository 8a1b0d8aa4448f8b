/*
 * Names a class that checks access to a data object. That single string also serves as the
 * element's key. getKey/setKey and getProvider/setProvider read and write the same field, and
 * clone copies only that field.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A class that checks access to a data object (element SecurityProvider); the class is its key.
 */
public class MetaSecurityProvider extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SecurityProvider";

	/**
	 * Shared by both accessor pairs, so setKey("X") makes getProvider() return "X", and the
	 * reverse also holds.
	 */
	private String provider = "";

	@Override
	public String getKey() {
		return this.provider;
	}

	@Override
	public void setKey(String key) {
		this.provider = key;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}


	@Override
	public boolean needPreLoad() {
		return true;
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
		// The element has no children; every child tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Only the provider string is copied into the fresh instance.
		MetaSecurityProvider newObject = new MetaSecurityProvider();
		newObject.provider = this.provider;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSecurityProvider();
	}
}
