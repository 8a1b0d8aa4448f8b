/*
 * Holds one key and one value string, both empty until set, and keeps no child elements.
 */
package com.vellelia.yigo.meta.form.component.i18n;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaI18nItem extends AbstractMetaObject {
	public static final String TAG_NAME = "I18nItem";
	/**
	 * Empty rather than null by default, so getValue returns a string even when no value was set.
	 */
	private String value = "";
	private String key = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copied with the constructor and the two setters; strings are immutable, so sharing them
		// leaves the two items independent.
		MetaI18nItem newObject = new MetaI18nItem();
		newObject.setValue(value);
		newObject.setKey(key);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaI18nItem();
	}
}
