/*
 * Names one authentication service by key together with the class that implements it, and has no
 * child elements; clone copies both strings into a new instance.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An authentication service (element AuthService): its class.
 */
public class MetaAuthService extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "AuthService";

	private String key = "";
	/**
	 * A class name held as text, empty until set; this class neither loads nor checks it.
	 */
	private String impl = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	@Override
	public boolean needPreLoad() {
		// Answers true unconditionally, as MetaAttachmentProvider does.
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
		// No child element of AuthService becomes an object here.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaAuthService newObject = new MetaAuthService();
		newObject.key = this.key;
		newObject.impl = this.impl;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAuthService();
	}
}
