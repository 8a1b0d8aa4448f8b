/*
 * Holds one menu entry as a key and a caption; it has no child tags or child objects and clones to
 * a new instance carrying both strings.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMenuItem extends AbstractMetaObject {
	public static final String TAG_NAME = "MenuItem";
	/**
	 * Both strings start empty rather than null, so a new item gives "" from its getters.
	 */
	private String key = "";
	private String caption = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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
		// Any tag inside a MenuItem is answered with null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMenuItem newObject = new MetaMenuItem();
		newObject.setKey(key);
		newObject.setCaption(caption);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMenuItem();
	}
}
