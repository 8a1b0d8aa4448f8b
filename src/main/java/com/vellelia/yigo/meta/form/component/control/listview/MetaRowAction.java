/*
 * Metadata for one row action, tagged RowAction, holding a key, a caption and a content string,
 * each starting as the empty string. It is a leaf: it lists no child objects and builds none for
 * nested tags. clone copies the three strings into a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.listview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaRowAction extends KeyPairMetaObject {
	public static final String TAG_NAME = "RowAction";
	private String content = "";
	private String caption = "";

	/**
	 * getKey and setKey override the base accessors to read and write this field, and clone
	 * carries it over through setKey.
	 */
	private String key = "";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key is read before the item joins its keyed collection.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	/**
	 * Returns null for every tag, so nested tags under a row action produce no objects here.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * Builds the copy from a new instance and sets key, content and caption one by one. Strings
	 * are immutable, so sharing them does not link the two objects.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaRowAction newObject = new MetaRowAction();
		newObject.setKey(key);
		newObject.setContent(content);
		newObject.setCaption(caption);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowAction();
	}
}
