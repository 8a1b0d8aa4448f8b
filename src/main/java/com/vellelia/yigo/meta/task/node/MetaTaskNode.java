/*
 * Base of every task process node. Subclasses give their tag and newInstance. This class keeps ID,
 * key and caption, reads the one TransitionCollection child, and makes copies. Subclass clones
 * call this clone and then copy their own extra fields.
 */
package com.vellelia.yigo.meta.task.node;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.task.transition.MetaTaskTransitionCollection;

import java.util.LinkedList;

/**
 * Base of the nodes of a task process: ID, key, caption and the links leaving it.
 */
public abstract class MetaTaskNode extends KeyPairMetaObject {

	/**
	 * Starts at -1 until a value is set.
	 */
	private int ID = -1;

	private String key = "";

	private String caption = "";

	/**
	 * Null until a TransitionCollection tag is read or the setter is called. While it is null,
	 * getChildMetaObjects adds a null entry to the list.
	 */
	private MetaTaskTransitionCollection transitionCollection = null;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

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

	public MetaTaskTransitionCollection getTransitionCollection() {
		return transitionCollection;
	}

	public void setTransitionCollection(MetaTaskTransitionCollection transitionCollection) {
		this.transitionCollection = transitionCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(transitionCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Each TransitionCollection tag (case ignored) makes a fresh collection, so a second such
		// tag replaces the first. Other tags give null.
		if (tagName.equalsIgnoreCase(MetaTaskTransitionCollection.TAG_NAME)) {
			transitionCollection = new MetaTaskTransitionCollection();
			return transitionCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance is overridden in each subclass, so this builds the right concrete type and
		// subclass clones can cast the result.
		MetaTaskNode newObject = (MetaTaskNode) newInstance();
		newObject.ID = ID;
		newObject.key = key;
		newObject.caption = caption;
		// The links are deep-copied where present, so changing the copy's transitions does not
		// touch the original.
		newObject.transitionCollection = transitionCollection == null ? null : (MetaTaskTransitionCollection) transitionCollection.clone();
		return newObject;
	}

	/**
	 * Read before it is stored, so that the process finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}
}
