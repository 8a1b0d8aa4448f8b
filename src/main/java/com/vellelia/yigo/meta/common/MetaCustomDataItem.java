/*
 * Holds one custom property as a key string and a value string, both empty by default; the value
 * is kept as text with no conversion. It takes no child elements, so child creation returns null
 * and the child list is untouched. Clone copies key and value into a new instance.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A custom property of a component (element CustomDataItem): key and value, stored as text.
 */
public class MetaCustomDataItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "CustomDataItem";

	private String key = "";
	private String value = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Always true for this type.
	 */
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Made with new rather than a base clone, so only key and value carry over.
		MetaCustomDataItem newObject = new MetaCustomDataItem();
		newObject.key = this.key;
		newObject.value = this.value;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCustomDataItem();
	}
}
