/*
 * A single string value from an item list, with no child elements; clone copies the value into a
 * new item.
 */
package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A value of an item list (element Item).
 */
public class MetaItem extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Item";

	/**
	 * Starts as "", so getValue returns null only if setValue was given null.
	 */
	private String value = "";

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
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
		// Items have no children, so every child tag is refused with null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaItem newObject = new MetaItem();
		newObject.value = this.value;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaItem();
	}
}
