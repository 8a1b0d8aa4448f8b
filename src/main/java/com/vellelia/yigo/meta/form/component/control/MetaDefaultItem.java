/*
 * Holds one item entry of form metadata as three strings: value, caption and key, each starting
 * empty. It is a leaf object: it adds no child objects to the list, and createChildMetaObject
 * returns null for every tag. clone copies the three strings into a fresh instance.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDefaultItem extends AbstractMetaObject {
	public static final String TAG_NAME = "Item";
	private String value = "";
	private String caption = "";
	private String key = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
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
		// Returning null for every tag means nested tags under an item produce no child object
		// here.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy is built with new rather than super.clone, so only the three fields set below
		// carry over. Sharing the String references needs no copy, since strings are immutable.
		MetaDefaultItem newObject = new MetaDefaultItem();
		newObject.setValue(value);
		newObject.setCaption(caption);
		newObject.setKey(key);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDefaultItem();
	}
}
