/*
 * One icon of an icon font: its key and its character code, both kept as strings. It has no
 * children, and clone copies both fields.
 */
package com.vellelia.yigo.meta.commondef.resource;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An icon of an icon font (element IconFontItem): its key and character code.
 */
public class MetaIconFontItem extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "IconFontItem";

	private String key = "";
	/**
	 * The code is kept as the string read from the definition; nothing here parses or checks it.
	 */
	private String code = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean needPreLoad() {
		// Returning true marks icons for preloading.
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
		// An IconFontItem has no child elements, so every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Clone makes a new item with the same key and code.
		MetaIconFontItem newObject = new MetaIconFontItem();
		newObject.key = this.key;
		newObject.code = this.code;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIconFontItem();
	}
}
