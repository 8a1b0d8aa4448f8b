/*
 * Holds one data-object entry of a group, read from a DataObjectItem element, and its only value
 * is the key. As a KeyPairMetaObject it is filed under that key by the group's keyed collection.
 * It has no child elements, clone copies the key into a new item, and needPreLoad answers true.
 */
package com.vellelia.yigo.meta.group;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A data object of a group (element DataObjectItem), keyed by the data object's key.
 */
public class MetaDataObjectItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DataObjectItem";

	private String key = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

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
		MetaDataObjectItem newObject = new MetaDataObjectItem();
		// The key is an immutable String, so sharing the reference keeps the copy independent of
		// this item.
		newObject.key = this.key;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataObjectItem();
	}
}
