package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;

/**
 * An element of a mapping graph (node or relation): its key and its ID in the graph (relations
 * name their target node by ID). Read before it is added to a keyed collection.
 */
public abstract class AbstractMapElement extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	private String key = "";
	/**
	 * -1 means the ID has not been set. Relations name their target node by this number.
	 */
	private int ID = -1;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public int getID() {
		return this.ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	/** A new element of the same kind with the key and ID; subclasses copy their own fields. */
	@Override
	public AbstractMetaObject clone() {
		// newInstance() gives the concrete subclass, so the cast holds. A subclass that calls
		// super.clone() gets its own type back with key and ID already copied.
		AbstractMapElement newObject = (AbstractMapElement) newInstance();
		newObject.key = this.key;
		newObject.ID = this.ID;
		return newObject;
	}
}
