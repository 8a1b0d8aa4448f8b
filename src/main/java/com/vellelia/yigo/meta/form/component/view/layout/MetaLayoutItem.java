package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One entry of a panel layout: the key of the child component it places. Subclasses add where
 * and how large the child is.
 */
public abstract class MetaLayoutItem extends KeyPairMetaObject {
	/**
	 * Starts as an empty string, not null, until the element's key is read.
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
	 * A layout item's key is read before it is added to its layout.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	/**
	 * A layout item has no child elements.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * A new item of the same kind with the same key; subclasses copy their own fields.
	 */
	@Override
	public AbstractMetaObject clone() {
		// Built through newInstance, so each subclass gets a copy of its own type. The subclass
		// clones rely on this when they cast.
		MetaLayoutItem newObject = (MetaLayoutItem) newInstance();
		newObject.setKey(key);
		return newObject;
	}
}
