/*
 * An in-place toolbar entry that carries a tag, a handler and a description, and reports its tag
 * as its key. It has no child nodes: createChildMetaObject always returns null. clone builds a new
 * instance with the constructor and copies the three strings.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaInplaceToolbar extends KeyPairMetaObject {

	private String tag = "";
	private String handler = "";
	private String description = "";
	public static final String TAG_NAME = "InplaceToolbar";

	public MetaInplaceToolbar() {
	}
	
	/**
	 * The key is the tag itself, so setTag also changes the key, and two entries with the same tag
	 * report the same key.
	 */
	@Override
	public String getKey() {
		return this.tag;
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

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return this.tag;
	}
	
	public void setHandler(String handler) {
		this.handler = handler;
	}

	public String getHandler() {
		return this.handler;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}
	
	@Override
	public AbstractMetaObject clone() {
		// Only tag, handler and description are copied; the copy's key follows from the copied
		// tag.
		MetaInplaceToolbar newObject = new MetaInplaceToolbar();
		newObject.setTag(this.tag);
		newObject.setHandler(this.handler);
		newObject.setDescription(this.description);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaInplaceToolbar();
	}

}
