/*
 * Serves as a key/value pair object with the tag AnimProperty. key and value are empty strings
 * until set, and no child meta objects are listed or created. clone copies both strings into a new
 * instance.
 */
package com.vellelia.yigo.meta.form.anim;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One named setting of an animation, kept as text.
 */
public class MetaAnimProperty extends KeyPairMetaObject {
	public static final String TAG_NAME = "AnimProperty";

	private String key = "";
	private String value = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The key is read before the item joins its keyed collection.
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built directly with new and receives only key and value, so setting the
		// copy's value leaves this property unchanged.
		MetaAnimProperty newObject = new MetaAnimProperty();
		newObject.setKey(key);
		newObject.setValue(value);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAnimProperty();
	}
}
