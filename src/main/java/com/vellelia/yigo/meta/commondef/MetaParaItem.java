/*
 * One choice of a parameter group, read from a ParaItem element, holding a key, a caption and a
 * stored value, all as strings.
 */
package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One choice of a parameter group (element ParaItem): key, caption and the value stored.
 */
public class MetaParaItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ParaItem";

	/**
	 * All three fields default to empty strings, so an item read without one of them still gives a
	 * non-null value.
	 */
	private String key = "";
	private String caption = "";
	private String value = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean needPreLoad() {
		// Returning true marks items for preloading.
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
		// A ParaItem has no child elements, so no tag produces a child.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Clone builds a fresh instance and copies the three fields one by one; a field added
		// later must also be copied here, or clones will lose it.
		MetaParaItem newObject = new MetaParaItem();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.value = this.value;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaParaItem();
	}
}
