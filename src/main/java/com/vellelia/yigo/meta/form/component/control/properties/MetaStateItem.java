/*
 * One entry of a state list, with a value, key, text and icon, all held as strings and copied
 * field by field in clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaStateItem extends AbstractMetaObject {
	/**
	 * The tag name this item reports from getTagName.
	 */
	public static final String TAG_NAME = "StateItem";
	private String value = "";
	private String key = "";
	private String text = "";
	private String icon = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getValue() {
		return value;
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * All four fields are immutable strings, so this copy is complete.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaStateItem newObject = new MetaStateItem();
		newObject.setValue(value);
		newObject.setKey(key);
		newObject.setText(text);
		newObject.setIcon(icon);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStateItem();
	}
}
