/*
 * Holds one IOObject entry: the key of a data object and the provider name used for it, both empty
 * strings until set. As a keyed pair it is filed under its key. It has no child elements, clone
 * copies both strings into a new entry, and needPreLoad answers true.
 */
package com.vellelia.yigo.meta.iosetting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A data object read and written through another IO provider (element IOObject), keyed by data object key.
 */
public class MetaIOObject extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IOObject";

	private String key = "";
	/**
	 * Kept only as a name string, and nothing in this class looks the provider up.
	 */
	private String provider = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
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
		// Null for every tag, so any child element of IOObject is not kept.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIOObject newObject = new MetaIOObject();
		newObject.key = this.key;
		newObject.provider = this.provider;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIOObject();
	}
}
