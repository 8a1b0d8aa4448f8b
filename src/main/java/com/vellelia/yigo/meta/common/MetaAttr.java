/*
 * Holds one attribute definition under the Attr tag: a key, a default value string and a fixed
 * flag, starting as empty, empty and false. It has no children of its own, and clone copies the
 * three fields into a fresh instance obtained from newInstance.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaAttr extends KeyPairMetaObject {
	public static final String TAG_NAME = "Attr";
	private String key = "";
	private String defaultValue = "";
	private boolean fixed = false;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean getFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public void getChildMetaObjects(LinkedList<Object> allObjects) {

	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Returns null whatever the tag, so an Attr element yields no child objects.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object element, String tagName, Object obj, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Going through newInstance rather than a constructor lets the copy take whatever class
		// newInstance returns.
		MetaAttr obj = (MetaAttr) newInstance();
		obj.setKey(this.key);
		obj.setDefaultValue(this.defaultValue);
		obj.setFixed(this.fixed);
		return obj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAttr();
	}
}
