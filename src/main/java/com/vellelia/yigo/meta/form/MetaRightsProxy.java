/*
 * Holds a key and a driver string for a rights proxy as a leaf meta object. It reports no
 * children, createChildMetaObject returns null for every tag, and clone copies both strings into a
 * new instance.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRightsProxy extends AbstractMetaObject {
	public static final String TAG_NAME = "RightsProxy";
	/**
	 * Both fields start as empty strings, so the getters return "" rather than null until a value
	 * is set.
	 */
	private String key = "";
	private String driver = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRightsProxy newObject = new MetaRightsProxy();
		newObject.setKey(key);
		newObject.setDriver(driver);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRightsProxy();
	}
}
