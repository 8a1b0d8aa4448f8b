/*
 * Base of the links leaving a task process node. A link holds a key, a caption and the key of the
 * node it leads to, and has no children. Subclasses give the tag and may add fields in their own
 * clone.
 */
package com.vellelia.yigo.meta.task.transition;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Base of the links leaving a node of a task process; targetNodeKey names the next node.
 */
public abstract class MetaTaskTransition extends KeyPairMetaObject {

	private String key = "";

	private String caption = "";

	/**
	 * Holds a node key as text, not a reference to the node.
	 */
	private String targetNodeKey = "";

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

	public String getTargetNodeKey() {
		return targetNodeKey;
	}

	public void setTargetNodeKey(String targetNodeKey) {
		this.targetNodeKey = targetNodeKey;
	}

	/**
	 * A leaf: nothing to list, and createChildMetaObject returns null for every tag.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance gives the subclass type, so subclass clones can cast the result and add
		// their own fields.
		MetaTaskTransition newObject = (MetaTaskTransition) newInstance();
		newObject.key = key;
		newObject.caption = caption;
		newObject.targetNodeKey = targetNodeKey;
		return newObject;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}
}
