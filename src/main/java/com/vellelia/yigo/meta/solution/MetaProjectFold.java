/*
 * Models one folder of a project's item tree as an unkeyed, ordered collection that can hold items
 * and nested folders together, so trees of any depth build up as the reader descends.
 * createChildMetaObject makes a Fold or an Item, appends it and returns it for the reader to fill.
 * clone starts from the collection's own clone and then copies key and caption.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A folder of a project's item tree (element Fold): items and sub folders in file order.
 */
public class MetaProjectFold extends GenericNoKeyCollection<AbstractMetaObject> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Fold";

	private String key = "";
	private String caption = "";

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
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
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// A nested Fold tag gives a sub folder and an Item tag gives an item. Any other tag gives
		// null and adds nothing.
		if (TAG_NAME.equals(tagName)) {
			metaObject = new MetaProjectFold();
		} else if (MetaProjectItem.TAG_NAME.equals(tagName)) {
			metaObject = new MetaProjectItem();
		}
		if (metaObject != null) {
			// Children are appended in the order their tags are read, so the folder keeps file
			// order with items and folders mixed.
			add(metaObject);
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast holds because newInstance returns a MetaProjectFold.
		MetaProjectFold newObject = (MetaProjectFold) super.clone();
		newObject.key = this.key;
		newObject.caption = this.caption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProjectFold();
	}
}
